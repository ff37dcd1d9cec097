package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body5
import com.solvatec.core.design_system.common.button4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecText
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

// Draws a search field with a clear icon, a cancel button,
// and a lazy list of employees to pick from.
@Composable
fun SelectEmployeeDialog(
    viewState: ExpenseCreateViewState,
    onFetchEmployee: (filter: String) -> Unit,
    onSelectEmployee: (employeeId: Long) -> Unit,
    onRepeatSelect: () -> Unit,
    onClose: () -> Unit,
) {
    // Both the search field and the cancel and row taps hide the keyboard before closing, so it
    // does not stay open over the screen underneath.
    val keyboardController = LocalSoftwareKeyboardController.current
    // The filter text is local to this dialog and survives recomposition only, since it uses
    // remember rather than rememberSaveable.
    var filter by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth().padding(8.dp)
        ) {
            // Every edit sends a fetch with the new text, including an empty string once the last
            // character is deleted.
            SolvatecTextField(
                value = filter,
                onValueChange = {
                    filter = it
                    onFetchEmployee(filter)
                },
                modifier = Modifier.weight(5f),
                placeholder = {
                    SolvatecText(
                        text = stringResource(R.string.expense_create_select_employee)
                    )
                },
                lookingIcon = {
                    if (filter.isNotBlank()) {
                        Image(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_search_clear),
                            contentDescription = null,
                            modifier = Modifier.clickable { filter = "" }
                        )
                    }
                },
                singleLine = true,
            )
            // Weights 5 and 1 give the field five sixths of the row width and the cancel button
            // one sixth.
            SolvatecTextButton(
                text = stringResource(R.string.expense_create_enter_cancel),
                modifier = Modifier.weight(1f),
                textStyle = SolvatecTheme.typography.button4,
                color = SolvatecTheme.colors.text.primary,
                onClick = {
                    keyboardController?.hide()
                    onClose()
                },
            )
        }
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp),
        ) {
            // With an empty list no rows are composed, so the paging request below never fires.
            val employees = viewState.employeesViewState.employees

            // Only the last row asks for the next page, and only while nothing is loading and more
            // results remain.
            itemsIndexed(employees) { index, employee ->
                if (index == employees.lastIndex && !viewState.employeesViewState.loading && viewState.employeesViewState.hasMore) {
                    // Keyed on the index, so recomposing the same last row does not repeat the
                    // request; once the list grows, the new last index starts a fresh effect.
                    LaunchedEffect(index) {
                        onRepeatSelect()
                    }
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.padding(8.dp)
                        .clickable {
                            // The selection is reported before the dialog is closed.
                            onSelectEmployee(employee.employeeId)
                            keyboardController?.hide()
                            onClose()
                        }
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        SolvatecText(
                            text = employee.personalNumber,
                            textStyle = SolvatecTheme.typography.h5
                        )
                        SolvatecText(
                            text = employee.departmentName,
                            color = SolvatecTheme.colors.text.iconsHint,
                            textStyle = SolvatecTheme.typography.body5
                        )
                    }

                    SolvatecText(
                        text = employee.fullName,
                        textStyle = SolvatecTheme.typography.h5,
                        color = SolvatecTheme.colors.text.primary,
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        textAlign = TextAlign.Center,
                    )
                }
            }
        }
    }
}
