/*
 * Screen state for duplicate trips; both fields are @Transient, so a deserialized copy comes back
 * with a null cartId and a default TripConflicts.
 */
package com.solvatec.feature.booking.duplicates.trip.store

import com.solvatec.feature.booking.BookingStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DuplicateTripState(
    @Transient
    val cartId: Long? = null,
    @Transient
    val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts = BookingStore.CheckBeforePayingFailure.TripConflicts()
)
