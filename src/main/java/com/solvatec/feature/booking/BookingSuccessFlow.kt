/*
 * Emits the booking data from each main-data value and skips any value for which successOrNull
 * gives null.
 */
package com.solvatec.feature.booking

import com.solvatec.core.presentation.successOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class BookingSuccessFlow(
    private val upstream: Flow<BookingStore.MainData>,
) : Flow<BookingStore.Data.Booking> by upstream.mapNotNull({ data ->
    data.booking.operation.successOrNull()
})
