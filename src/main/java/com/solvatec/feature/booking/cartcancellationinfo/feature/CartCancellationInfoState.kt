/*
 * Store state that holds the booking item parts whose cancellation info is shown.
 */
package com.solvatec.feature.booking.cartcancellationinfo.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CartCancellationInfoState(
    @Transient
    val items: List<BookingItemPartResponse> = emptyList(),
)
