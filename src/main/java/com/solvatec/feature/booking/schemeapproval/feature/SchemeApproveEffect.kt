/*
 * Closed set of requests the scheme approval feature can emit: observing account info, loading the
 * scheme and users, opening cart annulation, sending analytics, an approval body or an output
 * event, and closing.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.travelapproval.bodyes.TravelApprovalApproveBody

sealed class SchemeApproveEffect {
    data object ObserveAccountInfo : SchemeApproveEffect()
    data class FetchScheme(val cartId: Long) : SchemeApproveEffect()
    /**
     * Same as FetchScheme but also carries a bid id, so the two cases split on whether a bid is
     * known.
     */
    data class FetchSchemeWithBid(val cartId: Long, val bidId: Long) : SchemeApproveEffect()
    data object FetchUsers : SchemeApproveEffect()
    data class FetchUsersOfEmployee(val employeeId: Long) : SchemeApproveEffect()
    data class OpenCartAnnulation(val items: List<BookingItemPartResponse>) : SchemeApproveEffect()
    data class SendAnalytics(val event: AnalyticEvent) : SchemeApproveEffect()
    data class SendToApprove(val cartId: Long, val body: TravelApprovalApproveBody) : SchemeApproveEffect()
    /**
     * Differs from SendToApprove only by the extra bid id sent with the body.
     */
    data class SendToApproveRequest(val cartId: Long, val bidId: Long, val body: TravelApprovalApproveBody) : SchemeApproveEffect()
    data class SendOutputEvent(val event: SchemeApproveOutputEvent) : SchemeApproveEffect()
    data object Close : SchemeApproveEffect()
}
