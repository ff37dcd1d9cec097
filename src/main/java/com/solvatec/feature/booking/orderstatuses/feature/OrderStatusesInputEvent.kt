/*
 * Sealed input events; the single case delivers a booking info banner paired with a cart id.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

sealed class OrderStatusesInputEvent {
    data class ShowBookingInfoBanner(
        val value: BookingInfoBanner,
        val cartId: Long,
    ) : OrderStatusesInputEvent()
}
