/*
 * Holds the approval list's reports and the status of the first fetch and of an optional refresh;
 * reports are transient, so a restored state starts empty.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class State(@Transient val reports: List<ExpenseReportApprovePartResponse> = emptyList(),
                 val reportOperation: Operation<Unit, Unit>,
                 val refreshOperation: Operation<Unit, Unit>?)
