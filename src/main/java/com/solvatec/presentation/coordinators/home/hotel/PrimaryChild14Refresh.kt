/*
 * Function object with no arguments that asks the given booking store to refresh each time it is
 * invoked.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.feature.booking.BookingStore

private class PrimaryChild14Refresh(
    private val receiver: BookingStore,
) : () -> Unit {
    override fun invoke() {
        receiver.refresh()
    }
}
