/*
 * Adapts a BookingData collector so it can collect store data, converting each value through
 * BookingStore.toBookingData before passing it on.
 */
package com.solvatec.feature.booking

import com.solvatec.core.presentation.entities.booking.BookingData
import kotlinx.coroutines.flow.FlowCollector

internal class BookingInfoCollector(
    private val collector: FlowCollector<BookingData>,
) : FlowCollector<BookingStore.Data> {
    /**
     * The call suspends until the wrapped collector has taken the converted value.
     */
    override suspend fun emit(value: BookingStore.Data) = collector.emit(
        value = BookingStore.toBookingData(
            data = value,
        ),
    )
}
