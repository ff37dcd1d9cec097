/*
 * Closed set of output events, each a data class carrying just the values needed to open a screen,
 * go back or show a banner.
 */
package com.solvatec.feature.booking.approval.approve.store

import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingStore

/**
 * Being sealed, a `when` over these events can be exhaustive, so adding a subclass makes such
 * `when` expressions fail to compile until they handle it.
 */
internal sealed class ApprovalApproveOutputEvent {
    /**
     * Carries the whole cart together with the list of status items it concerns.
     */
    data class OpenPriceChanged(
        val cart: BookingResponse,
        val itemPriceChanged: List<BookingStatusResponse.Item>,
    ) : ApprovalApproveOutputEvent()

    data class OpenDuplicateTrip(
        val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
        val cartId: Long,
    ) : ApprovalApproveOutputEvent()

    /**
     * Data-class equality compares only `isModified`, so two `Back` events with the same flag are
     * equal.
     */
    data class Back(
        val isModified: Boolean,
    ) : ApprovalApproveOutputEvent()

    data class OpenAnnulation(
        val items: List<BookingItemPartResponse>,
    ) : ApprovalApproveOutputEvent()

    data class ShowBookingInfoBanner(val value: BookingInfoBanner) : ApprovalApproveOutputEvent()
}
