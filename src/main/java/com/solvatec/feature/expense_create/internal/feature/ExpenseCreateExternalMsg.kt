/*
 * Messages that reach the expense-create feature from outside it: close, create, and handing in
 * expense settings, all typed as ExpenseCreateMsg.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse

internal sealed class ExpenseCreateExternalMsg : ExpenseCreateMsg {
    data object Close : ExpenseCreateExternalMsg()
    data class ExpenseSettings(val settings: ExpenseSettingsResponse) : ExpenseCreateExternalMsg()
    data object Create : ExpenseCreateExternalMsg()
}
