/*
 * Triggers a refresh on the booking store each time it is invoked, taking no arguments.
 */
package com.solvatec.presentation.coordinators.home.air

import com.solvatec.feature.booking.BookingStore

internal class AirCoordinatorCreateChild11(private val receiver: BookingStore) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
