/*
 * Events sent out through the output callback: close, or open a report together with its approval
 * id.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

internal sealed class OutputEvent {
    object Close : OutputEvent()

    data class OpenReport(
        val approvalId: String,
        val reportId: Long,
    ) : OutputEvent()

}
