/*
 * Three outcomes reported outward, named like the matching user messages in DuplicateTripMsg.
 */
package com.solvatec.feature.booking.duplicates.trip.store

/**
 * Выходные события модуля duplicate trip.
 */
sealed class DuplicateTripOutputEvent {
    data object BackToOrder : DuplicateTripOutputEvent()
    data object Back : DuplicateTripOutputEvent()
    data object Pay : DuplicateTripOutputEvent()
}
