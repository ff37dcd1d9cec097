package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState

/**
 * Shows the employees summary; tapping opens a sheet that reports the chosen count through
 * onSelectEmployeesCount.
 */
@Composable
fun SelectEmployeesContent(
    viewState: ListViewState,
    onSelectEmployeesCount: (Int) -> Unit
) {
    // Held with remember only, so the sheet starts hidden whenever this leaves and re-enters
    // composition.
    var bottomSheetVisible by remember { mutableStateOf(false) }

    if (bottomSheetVisible) {
        BottomSheetDialog(type = BottomSheetType.WRAP,
            onDismiss = {
                bottomSheetVisible = false
            }
        ) { state ->
            EmployeesContent(viewState, onSelectEmployeesCount) {
                // Closing goes through the sheet's own dismiss rather than clearing
                // bottomSheetVisible here.
                state.onDismiss()
            }
        }
    }
    Row(
        modifier = Modifier.clickable {
            bottomSheetVisible = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val empStr = viewState.header.employeesInfo

        // enabled = false keeps the field from taking focus or input, so taps reach the Row's
        // clickable; the disabled colors repeat the normal ones so the field does not look greyed
        // out.
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            readOnly = false,
            enabled = false,
            trailingIcon = {
                Icon(
                    modifier = Modifier
                        .size(5.dp)
                        .clickable {
                            // Unlike the Row, which only opens the sheet, the icon toggles, and
                            // its arrow drawable follows bottomSheetVisible.
                            bottomSheetVisible = !bottomSheetVisible
                        },
                    painter = if (bottomSheetVisible) painterResource(id = R.drawable.arrow_down_big_2) else painterResource(
                        id = R.drawable.arrow_down_big_1
                    ), contentDescription = null
                )
            }, value = empStr, onValueChange = {}, textStyle = SolvatecTheme.typography.h4,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
            )
        )
    }
}
