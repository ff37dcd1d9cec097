package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.text
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.feature.ViewState

// Prepayment element: a title row with an optional remove button, an amount field and a type spinner.
@Composable
private fun PrepaymentElementUi(
    prepayment: ViewState.Prepayment,
    isLast: Boolean,
    onRemove: () -> Unit,
    onAmountChange: (String) -> Unit,
    onTypeChange: (ExpenseReportPartResponse.Data.Prepayment.Method) -> Unit,
) {
    // 4.dp * 2 gives 8dp between the title row, amount field and spinner.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp * 2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f makes the title take all width left over, which pushes the optional remove
            // button to the row's end.
            Text(
                modifier = Modifier.weight(1f),
                text = prepayment.title,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
            )

            // Without the button, the title spans the whole row.
            if (prepayment.isRemoveAvailable) {
                IconButton(onClick = onRemove) {
                    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                }
            }
        }

        // Only the last element's amount field shows Done, which ends input. Earlier ones show
        // Next, which moves focus onward. The filter is wrapped in remember so the same function
        // instance is passed on every recomposition. Editing is blocked when isAmountEditAvailable
        // is false.
        TextFieldUi(
            placeholder = stringResource(R.string.expense_detail_amount_title),
            label = stringResource(R.string.expense_detail_amount_hint),
            text = prepayment.amount,
            keyboardType = KeyboardType.Number,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
            isEnabled = prepayment.isAmountEditAvailable,
            filter = remember { ::prepaymentElementUiAmountFilter },
            onTextChange = onAmountChange,
        )

        // Type changes arrive as a Method value, not text.
        SpinnerUi(
            title = stringResource(R.string.expense_detail_prepayment_title),
            spinner = prepayment.typeSpinner,
            isEnabled = prepayment.isTypeEditAvailable,
            onValueChange = onTypeChange,
        )
    }
}
