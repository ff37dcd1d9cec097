package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReusableContent
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.Ticket
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.VatRate
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import kotlinx.datetime.LocalDateTime

// Lists the expenses, each followed by a divider, and an "add expense" row when editable.
@Composable
private fun ExpenseContentUi(
    expenses: List<ViewState.Expense>,
    isEditable: Boolean,
    onExpenseClick: (String) -> Unit,
    onAmountChange: (String, String) -> Unit,
    onTicketTypeChange: (String, Ticket.Type) -> Unit,
    onTaxAmountChange: (String, String) -> Unit,
    onVatChange: (String, String?) -> Unit,
    onVatRateChange: (String, VatRate?) -> Unit,
    onTotalChange: (String, String) -> Unit,
    onDateChange: (String, LocalDateTime) -> Unit,
    onRemove: (String) -> Unit,
    onAddClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keying on the id means that when a different expense lands at this index, remembered
        // state from the previous one is dropped rather than carried over to the new expense.
        expenses.forEachIndexed { index, expense ->
            ReusableContent(expense.id) {
                // Each wrapper binds the expense id once and is remembered, so the row receives
                // the same lambda instance across recompositions. It is rebuilt only when the
                // parent callback or the expense itself changes, which keeps the row from
                // recomposing just because a fresh lambda was passed.
                val expenseOnExpenseClick = remember(onExpenseClick, expense) {
                    { onExpenseClick(expense.id) }
                }
                val expenseOnAmountChange = remember(onAmountChange, expense) {
                    { amount: String -> onAmountChange(expense.id, amount) }
                }
                val expenseOnTicketTypeChange = remember(onTicketTypeChange, expense) {
                    { type: Ticket.Type -> onTicketTypeChange(expense.id, type) }
                }
                val expenseOnTaxAmountChange = remember(onTaxAmountChange, expense) {
                    { amount: String -> onTaxAmountChange(expense.id, amount) }
                }
                // The row can only report a non-null value here, although the parent callback also
                // accepts null.
                val expenseOnVatChange = remember(onVatChange, expense) {
                    { vat: String -> onVatChange(expense.id, vat) }
                }
                val expenseOnVatRateChange = remember(onVatRateChange, expense) {
                    { vatRate: VatRate -> onVatRateChange(expense.id, vatRate) }
                }
                val expenseOnTotalChange = remember(onTotalChange, expense) {
                    { number: String -> onTotalChange(expense.id, number) }
                }
                val expenseOnDateChange = remember(onDateChange, expense) {
                    { date: LocalDateTime -> onDateChange(expense.id, date) }
                }
                val expenseOnRemove = remember(onRemove, expense) {
                    { onRemove(expense.id) }
                }

                // isLast is true only for the final element of the list.
                ExpenseElementUi(
                    expense = expense,
                    isLast = index == expenses.lastIndex,
                    onExpenseClick = expenseOnExpenseClick,
                    onTicketTypeChange = expenseOnTicketTypeChange,
                    onAmountChange = expenseOnAmountChange,
                    onTaxAmountChange = expenseOnTaxAmountChange,
                    onVatChange = expenseOnVatChange,
                    onVatRateChange = expenseOnVatRateChange,
                    onTotalChange = expenseOnTotalChange,
                    onDateChange = expenseOnDateChange,
                    onRemove = expenseOnRemove
                )

                // Every expense, including the last, is followed by a divider, so one always
                // separates the list from the add row. When the screen is not editable, the
                // divider stays at the bottom.
                Spacer(modifier = Modifier.height(4.dp))
                Divider()
                Spacer(modifier = Modifier.height(4.dp))
            }
        }
        if (isEditable) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onAddClick() },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The weight gives the label all remaining width, which pushes the icon to the end
                // of the row.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 0.dp, vertical = 8.dp),
                    text = stringResource(
                        R.string.expense_detail_add_expense
                    ),
                    style = SolvatecTheme.typography.h5,
                    color = SolvatecTheme.colors.text.primary
                )
                // The whole row is clickable and its text already labels it, so the icon carries
                // no description of its own.
                Icon(
                    imageVector = ImageVector.vectorResource(
                        com.solvatec.core.presentation.R.drawable.ic_add
                    ),
                    contentDescription = null,
                    tint = SolvatecTheme.colors.accent
                )
            }
        }
    }
}
