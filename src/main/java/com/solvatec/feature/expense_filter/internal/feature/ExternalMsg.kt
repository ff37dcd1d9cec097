/*
 * Messages the filter store's update step receives: confirm or dismiss, change a status or
 * employee, set the employee search text, or clear all checked employees or statuses. Cases
 * without data are singleton objects.
 */
package com.solvatec.feature.expense_filter.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import stg.std.types.Identifiable

internal sealed class ExternalMsg: Msg {
  object Apply: ExternalMsg()
  object Cancel: ExternalMsg()
  data class ChangeStatusState(val value: ExpenseReportPartResponse.Status): ExternalMsg()
  data class ChangeEmployeeState(val value: Identifiable<ExpenseReportPartResponse.Data.Employee>): ExternalMsg()
  data class ChangeEmployeeSearchQuery(val value: String): ExternalMsg()
  object UncheckedAllEmployees: ExternalMsg()
  object UncheckedAllStatuses: ExternalMsg()
}
