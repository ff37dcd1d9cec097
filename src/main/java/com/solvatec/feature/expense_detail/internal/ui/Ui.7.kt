package com.solvatec.feature.expense_detail.internal.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.business.OptionalField
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import kotlinx.datetime.LocalDateTime

/**
 * Renders the wallet header, one form per expense and the add and create actions. Every
 * per-expense callback receives the expense id first, so the caller never has to depend on list
 * positions.
 */
@Composable
internal fun ExpenseContentUi(
    state: ViewState,
    onExpenseAdd: () -> Unit,
    onExpenseRemove: (String) -> Unit,
    onSave: () -> Unit,
    onExpenseNameChange: (String, String) -> Unit,
    onExpenseTypeChange: (String, ExpenseScannerTicketResponse.Ticket.Type) -> Unit,
    onExpenseAmountChange: (String, String) -> Unit,
    onExpenseVatChange: (String, String) -> Unit,
    onExpenseVatRateChange: (String, ExpenseScannerTicketResponse.VatRate) -> Unit,
    onExpenseNumberChange: (String, String) -> Unit,
    onExpenseDateChange: (String, LocalDateTime) -> Unit,
    onPositionSplitClick: (String) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxHeight(),
        verticalArrangement = Arrangement.spacedBy(
            space = 4.dp,
            alignment = Alignment.Top
        )
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = state.walletName,
            style = SolvatecTheme.typography.subtitle,
            color = SolvatecTheme.colors.text.secondary
        )
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = state.formattedWalletBalance,
            style = SolvatecTheme.typography.title,
            color = SolvatecTheme.colors.text.primary
        )

        Spacer(modifier = Modifier.height(24.dp))
        ViewPager(modifier = Modifier.fillMaxWidth(), state = state.pager) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(
                    space = 8.dp,
                    alignment = Alignment.Top
                )
            ) {
                // The index is used only to spot the last form.
                state.expenses.forEachIndexed { i, expense ->
                    key(expense.id) {
                        ExpenseElementUi(
                            expense = expense,
                            isLast = i == state.expenses.lastIndex,
                            onRemove = { onExpenseRemove(expense.id) },
                            onNameChange = { onExpenseNameChange(expense.id, it) },
                            onTypeChange = { onExpenseTypeChange(expense.id, it) },
                            onAmountChange = { onExpenseAmountChange(expense.id, it) },
                            onVatChange = { onExpenseVatChange(expense.id, it) },
                            onVatRateChange = { onExpenseVatRateChange(expense.id, it) },
                            onNumberChange = { onExpenseNumberChange(expense.id, it) },
                            onDateChange = { onExpenseDateChange(expense.id, it) },
                        ) {
                            // This trailing lambda is the onSplitClick parameter, bound to this
                            // expense's id like the other callbacks.
                            onPositionSplitClick(expense.id)
                        }
                    }
                }

                // Add and create share state.loading, but each has its own enabled flag.
                SolvatecButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(R.string.expense_detail_add_expense_action),
                    isLoading = state.loading,
                    isEnabled = state.isAddExpenseActionEnabled,
                    onClick = onExpenseAdd
                )
            }

            // The create action sits in the ViewPager content after the expense column, not inside
            // it.
            SolvatecButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(R.string.expense_detail_create_action),
                isLoading = state.loading,
                isEnabled = state.isCreateExpenseActionEnabled,
                onClick = onSave
            )
        }
    }
}

/**
 * Form for one expense. Every editable field follows isEditAvailable, so a read-only expense shows
 * its values but rejects input.
 */
@Composable
private fun ExpenseElementUi(
    expense: ViewState.Expense,
    isLast: Boolean,
    onRemove: () -> Unit,
    onNameChange: (String) -> Unit,
    onTypeChange: (ExpenseScannerTicketResponse.Ticket.Type) -> Unit,
    onAmountChange: (String) -> Unit,
    onVatChange: (String) -> Unit,
    onVatRateChange: (ExpenseScannerTicketResponse.VatRate) -> Unit,
    onNumberChange: (String) -> Unit,
    onDateChange: (LocalDateTime) -> Unit,
    onSplitClick: () -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                modifier = Modifier.weight(1F),
                text = expense.title,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary
            )
            // The remove icon appears only for expenses flagged as removable.
            if (expense.isRemoveAvailable)
                IconButton(
                    onClick = onRemove
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_cross),
                        contentDescription = null
                    )
                }
        }
        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_name_title),
            hint = stringResource(R.string.expense_detail_expense_name_hint),
            value = expense.name.text,
            onValueChange = onNameChange,
            isEnabled = expense.isEditAvailable,
            isError = expense.name.isErrorVisible,
            errorMessage = expense.name::errorMessage
        )
        SpinnerUi(
            title = stringResource(R.string.expense_detail_expense_type_title),
            spinner = expense.type,
            isEnabled = expense.isEditAvailable,
            onValueSelected = onTypeChange
        )
        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_amount_title),
            hint = stringResource(R.string.expense_detail_expense_amount_hint),
            value = expense.amount.text,
            keyboardType = KeyboardType.Number,
            isEnabled = expense.isEditAvailable,
            isError = expense.amount.isErrorVisible,
            inputFilter = ::amountFilter,
            errorMessage = expense.amount::errorMessage,
            onValueChange = onAmountChange
        )

        when (val vat = expense.vat) {
            // Without VAT the field is still shown, empty and disabled
            OptionalField.Hidden -> TextFieldUi(
                title = stringResource(R.string.expense_detail_expense_vat_title),
                hint = stringResource(R.string.expense_detail_expense_vat_hint),
                value = "",
                isEnabled = false,
                isError = false,
                errorMessage = { "" },
                onValueChange = { }
            )

            is OptionalField.Show -> {
                // The VAT field becomes editable only when a value is present and the expense is
                // editable. Input goes through vatFilter, separate from the amount filter.
                TextFieldUi(
                    title = stringResource(R.string.expense_detail_expense_vat_title),
                    hint = stringResource(R.string.expense_detail_expense_vat_hint),
                    value = vat.value.text,
                    keyboardType = KeyboardType.Number,
                    isEnabled = expense.isEditAvailable,
                    isError = vat.value.isErrorVisible,
                    inputFilter = ::vatFilter,
                    errorMessage = vat.value::errorMessage,
                    onValueChange = onVatChange
                )
            }
        }

        SpinnerUi(
            title = stringResource(R.string.expense_detail_expense_vat_rate_title),
            spinner = expense.vatRate,
            isEnabled = expense.isEditAvailable,
            onValueSelected = onVatRateChange
        )

        TextFieldUi(
            title = stringResource(R.string.expense_detail_expense_number_title),
            hint = stringResource(R.string.expense_detail_expense_number_hint),
            value = expense.number.text,
            imeAction = if (isLast) ImeAction.Done else ImeAction.Next,
            isEnabled = expense.isEditAvailable,
            isError = expense.number.isErrorVisible,
            errorMessage = expense.number::errorMessage,
            onValueChange = onNumberChange
        )
        DateFieldUi(
            title = stringResource(R.string.expense_detail_expense_date_title),
            selected = expense.date,
            isEnabled = expense.isEditAvailable,
            onDateChange = onDateChange
        )
        // The positions button appears only when the expense is split by position.
        if (expense.isSplitByPosition)
            SolvatecUnelevatedButton(
                onClick = onSplitClick
            ) {
                Text(text = stringResource(R.string.expense_detail_positions_title))
            }
    }
}
