/*
 * Turns each booking into the id of its first trip with NORMAL status, or null when there is none.
 */
package com.solvatec.feature.booking

import com.solvatec.core.network.specs.cart.responses.BookingResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Example: a non-NORMAL trip followed by a NORMAL trip with id 7 gives 7, while a NORMAL trip with
 * id 0 gives null.
 */
internal class BookingIdFlow(
    private val upstream: Flow<BookingStore.Data.Booking>,
) : Flow<Long?> by upstream.map(
    transform = { data ->
        val tripId = data.booking.find { trip ->
            trip.status == BookingResponse.Status.NORMAL
        }?.id
        // An id of 0 means there is no trip
        if (tripId == 0L) null else tripId
    },
)
