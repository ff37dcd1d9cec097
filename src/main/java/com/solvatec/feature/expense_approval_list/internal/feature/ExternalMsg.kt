/*
 * Messages that ask to open a report by id, refresh the content, or close.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

internal sealed class ExternalMsg : Msg {
    data class OpenReport(val reportId: Long) : ExternalMsg()

    object RefreshContent : ExternalMsg()

    object Close : ExternalMsg()

}
