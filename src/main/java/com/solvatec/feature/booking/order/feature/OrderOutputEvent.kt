/*
 * A sealed set of four outgoing events, each carrying the data its receiver needs, so an
 * exhaustive when over it must handle every case.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingStore

sealed class OrderOutputEvent {
    data class OpenPriceChanged(
        val cart: BookingResponse,
        val itemPriceChanged: List<BookingStatusResponse.Item>
    ) : OrderOutputEvent()

    /**
     * Unlike the banner event, cartId here may be null.
     */
    data class OpenDuplicateTrip(
        val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
        val cartId: Long?,
    ) : OrderOutputEvent()

    data class ShowBookingInfoBanner(val value: BookingInfoBanner, val cartId: Long) : OrderOutputEvent()

    /**
     * Carries no data, so one shared instance serves every emission.
     */
    data object OpenTravelChat : OrderOutputEvent()
}
