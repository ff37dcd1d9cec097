/*
 * Turns approvals list messages into a new ApprovalsListState plus a set of effects to run, with
 * one Update for external messages and one for internal ones. A fetch started by either Refresh or
 * RequestRefreshContent emits FetchApprovals, and its result comes back as
 * CompletedFetchApprovals. That message stores the result in fetchOperation and clears
 * refreshOperation. Refresh tracks its progress in refreshOperation, while RequestRefreshContent
 * uses fetchOperation and does nothing while either one is preparing.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.approvals.common.ApprovalsAnalytics
import io.github.quarito.keemun.core.Update

val approvalListExternalUpdater = Update<ApprovalsListState, ApprovalsListExternalMsg, ApprovalsListEffect> { msg, state ->
    when (msg) {
        ApprovalsListExternalMsg.Close -> {
            state to setOf(ApprovalsListEffect.SendOutputEvent(ApprovalsListOutputEvent.Close))
        }

        // Refresh marks refreshOperation rather than fetchOperation, so the fetched list stays in
        // place while the view state reports isRefreshing; it also asks for account info to be
        // refreshed.
        ApprovalsListExternalMsg.Refresh -> {
            state.copy(
                refreshOperation = Operation.Preparing,
            ) to setOf(
                ApprovalsListEffect.FetchApprovals,
                ApprovalsListEffect.RequestRefreshAccountInfo,
            )
        }

        is ApprovalsListExternalMsg.OpenDocument -> {
            // The id is looked up only in a successful fetch result; if the fetch has not
            // succeeded or no item matches, the state is returned with no effects through orEmpty.
            val approvals = state.fetchOperation.successOrNull
            state to approvals
                ?.firstOrNull { it.itemId == msg.id }
                ?.let { response ->
                    val analytics = when (response.type) {
                        // Only ExpenseReport items produce an analytics effect; for the other
                        // types the value is null and setOfNotNull leaves just the output event.
                        ApprovalsItemResponse.Type.Trip,
                        ApprovalsItemResponse.Type.Request,
                        -> null
                        ApprovalsItemResponse.Type.ExpenseReport -> {
                            ApprovalsListEffect.SendAnalytics(ApprovalsAnalytics.Approvals.ExpenseOpened)
                        }
                    }
                    setOfNotNull(
                        analytics,
                        ApprovalsListEffect.SendOutputEvent(ApprovalsListOutputEvent.OpenDocument(response)),
                    )
                }
                .orEmpty()
        }

        is ApprovalsListExternalMsg.ProcessAnalytic -> {
            state to setOf(ApprovalsListEffect.SendAnalytics(msg.event))
        }

        // The banner is cleared locally with no effect, and a later ShowBookingInfoBanner can set
        // it again.
        ApprovalsListExternalMsg.CloseBookingBanner -> {
            state.copy(bookingInfoBanner = null) to setOf()
        }

        ApprovalsListExternalMsg.OpenTravelChat -> {
            state to setOf(ApprovalsListEffect.SendOutputEvent(ApprovalsListOutputEvent.OpenTravelChat))
        }
    }
}

val approvalListInternalUpdater = Update<ApprovalsListState, ApprovalsListInternalMsg, ApprovalsListEffect> { msg, state ->
    when (msg) {
        is ApprovalsListInternalMsg.CompletedFetchApprovals -> {
            // Every completed fetch ends any refresh in progress, whichever message started it.
            state.copy(
                fetchOperation = msg.response.toOperation(),
                refreshOperation = null,
            ) to setOf()
        }

        ApprovalsListInternalMsg.RequestRefreshContent -> {
            // Ignores the request while a fetch or refresh is running, so at most one
            // FetchApprovals is started from here; unlike Refresh, it replaces the content with
            // Preparing.
            if (state.fetchOperation.isPreparing ||
                state.refreshOperation?.isPreparing == true
            ) {
                state to setOf()
            } else {
                state.copy(
                    fetchOperation = Operation.Preparing,
                ) to setOf(
                    ApprovalsListEffect.FetchApprovals,
                )
            }
        }

        is ApprovalsListInternalMsg.ShowBookingInfoBanner -> {
            state.copy(
                bookingInfoBanner = msg.banner,
            ) to setOf()
        }
    }
}
