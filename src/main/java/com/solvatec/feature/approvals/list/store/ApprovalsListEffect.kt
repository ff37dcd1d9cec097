package com.solvatec.feature.approvals.list.store

import com.solvatec.feature.approvals.common.ApprovalsAnalytics

sealed class ApprovalsListEffect {
    data object FetchApprovals : ApprovalsListEffect()

    data object RequestRefreshAccountInfo : ApprovalsListEffect()

    data object ObserveInputEvent : ApprovalsListEffect()

    data class SendOutputEvent(val event: ApprovalsListOutputEvent) : ApprovalsListEffect()

    /**
     * Takes any ApprovalsAnalytics event, not only the Approvals subtype.
     */
    data class SendAnalytics(val event: ApprovalsAnalytics) : ApprovalsListEffect()
}
