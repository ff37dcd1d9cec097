/*
 * Messages the UI sends into the store: approver and comment changes, plus close and send
 * requests.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

internal sealed class ExternalMsg : Msg {
    data class ChangeSelectableApprover(val value: State.SelectedApprover) : ExternalMsg()
    data class ChangeComment(val value: String) : ExternalMsg()
    object Close : ExternalMsg()
    object Send : ExternalMsg()
}
