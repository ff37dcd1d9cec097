/*
 * Side effects that the bid selection logic asks for: validating a bid within a cart, emitting a
 * BookingFeatureApi output event, or sending an analytics event.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.bidselection.BidSelectionAnalytics

sealed class BidSelectionEffect {
    data class ValidateBid(val cartId: Long, val bidId: Long) : BidSelectionEffect()

    data class SendOutputEvent(val value: BookingFeatureApi.BidSelection.OutputEvent) : BidSelectionEffect()

    data class SendAnalytics(val event: BidSelectionAnalytics) : BidSelectionEffect()
}
