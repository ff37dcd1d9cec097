/*
 * Events emitted to the host: an approval body to send, or a close request.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody

sealed class OutputEvent {
    data class SendToApprove(val value: ExpenseReportApproveBody) : OutputEvent()
    object Close : OutputEvent()
}
