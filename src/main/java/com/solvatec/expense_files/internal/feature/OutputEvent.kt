/*
 * Events emitted by the feature; Back carries a list of report files outward.
 */
package com.solvatec.expense_files.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

sealed class OutputEvent {
     data class Back(val files: List<ExpenseReportPartResponse.File>) : OutputEvent()
}
