/*
 * Messages the store sends to itself: show a booking banner, request a content refresh, or report
 * how fetching approvals ended.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalsItemResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import io.github.quarito.monadic.either.Either

sealed class ApprovalsListInternalMsg : ApprovalsListMsg {
    data class ShowBookingInfoBanner(val banner: BookingInfoBanner) : ApprovalsListInternalMsg()
    data object RequestRefreshContent : ApprovalsListInternalMsg()

    /**
     * Holds either the network failure or the fetched approval items, so one message covers both
     * outcomes.
     */
    data class CompletedFetchApprovals(
        val response: Either<NetworkResponseFailure, List<ApprovalsItemResponse>>
    ) : ApprovalsListInternalMsg()
}
