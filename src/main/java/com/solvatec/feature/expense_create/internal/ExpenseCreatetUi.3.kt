package com.solvatec.feature.expense_create.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.expense_create.R
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

/**
 * The whole row is the tap target. Long names are cut to one line with an ellipsis.
 */
@Composable
private fun EmployeeUi(
    employee: String,
    onEmployeeClick: () -> Unit
){
    Row(
        modifier = Modifier.fillMaxWidth().clickable {
            onEmployeeClick.invoke()
        },
        verticalAlignment = Alignment.CenterVertically
    )
    {
        Text(
            text = employee,
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
            modifier = Modifier.padding(
                start = 8.dp,
                top = 8.dp,
                end = 0.dp,
                bottom = 8.dp
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Shows the companies from viewState and reports the tapped company's id before closing.
 */
@Composable
fun SelectCompanyDialog(
    viewState: ExpenseCreateViewState,
    onSelectCompany: (companyId: Long) -> Unit,
    onCompletedSelect: () -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // With no companies, a one-line message replaces the list, so nothing can be selected and
        // no callback fires.
        if(viewState.companyViewState.companies.isEmpty()){
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter
            ) {
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = stringResource(id = R.string.expense_create_empty_list),
                        style = SolvatecTheme.typography.h5,
                        color = SolvatecTheme.colors.text.primary,
                        overflow = TextOverflow.Ellipsis,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        modifier = Modifier.padding(vertical = 16.dp, horizontal = 0.dp)
                    )
                }
            }

        }else{

            // weight(1f) lets the list take only the height the Column has left, so a long company
            // list scrolls inside the dialog instead of growing past it.
            LazyColumn(
                contentPadding = PaddingValues(vertical = 8.dp, horizontal = 8.dp),
                modifier = Modifier.weight(1f)
            ) {
                // The index is ignored. Each row is keyed only by its position.
                itemsIndexed(viewState.companyViewState.companies) { _, company ->
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable {
                            // The callbacks run in a fixed order: the chosen id is reported first,
                            // then completion, and the dialog closes last, so callers see the
                            // selection before it closes. One tap fires all three together.
                            onSelectCompany.invoke(company.companyId)
                            onCompletedSelect.invoke()
                            onClose.invoke()
                        },
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = company.companyName,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h5,
                            modifier = Modifier.padding(vertical = 8.dp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }

            }
        }
    }

}
