/*
 * Defines the events the cart list sends out: a booking-status progress flag, a travel-chat
 * request, and trip-conflict and price-change requests that carry their own data.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.BookingStore

sealed class CartListOutputEvent {
  data class ChangedBookingStatus(val isProgress: Boolean) : CartListOutputEvent()
  data object OpenTravelChat : CartListOutputEvent()
  /**
   * The cart id is nullable, so this event can carry trip conflicts without any cart.
   */
  data class OpenDuplicateTrip(
    val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts,
    val cartId: Long?,
  ) : CartListOutputEvent()

  data class OpenPriceChanged(
    val cart: BookingResponse,
    val itemPriceChanged: List<BookingStatusResponse.Item>,
  ) : CartListOutputEvent()
}
