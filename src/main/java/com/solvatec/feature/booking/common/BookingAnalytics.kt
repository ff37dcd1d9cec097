/*
 * Defines analytic events for the orders screen and the booking services screen; each family maps
 * its cases to an event name in input and adds the cart id as basketID where there is one.
 */
package com.solvatec.feature.booking.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event

sealed class BookingAnalytics : AnalyticEvent {
    sealed class Main : BookingAnalytics() {
        data object Opened : Main()

        override val input: EventInput
            get() = when (this) {
                Opened -> event("orders_screen_opened")
            }
    }

    sealed class Booking : BookingAnalytics() {
        data class Opened(val cartId: Long) : Booking()

        override val input: EventInput
            get() = when (this) {
                is Opened -> event("orders_booking_services_opened", mapOf("basketID" to cartId))
            }
    }
}
