/*
 * Sealed subset of ApprovalsListMsg naming actions that reach outside the list, so a when over it
 * must cover every case.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.feature.approvals.common.ApprovalsAnalytics

sealed class ApprovalsListExternalMsg : ApprovalsListMsg {
    data object Close : ApprovalsListExternalMsg()
    data object Refresh : ApprovalsListExternalMsg()
    /**
     * Carries the id of the document to open as a plain String.
     */
    data class OpenDocument(val id: String) : ApprovalsListExternalMsg()
    data object OpenTravelChat : ApprovalsListExternalMsg()
    data class ProcessAnalytic(val event: ApprovalsAnalytics) : ApprovalsListExternalMsg()
    data object CloseBookingBanner : ApprovalsListExternalMsg()
}
