/*
 * Events the list hands to its host: close, open the travel chat, or open one approval item.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse

sealed class ApprovalsListOutputEvent {
    data object Close : ApprovalsListOutputEvent()

    data object OpenTravelChat : ApprovalsListOutputEvent()

    data class OpenDocument(val value: ApprovalsItemResponse) : ApprovalsListOutputEvent()
}
