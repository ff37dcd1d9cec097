/*
 * Inputs to the duplicate-trip store: the screen opening plus three user actions.
 */
package com.solvatec.feature.booking.duplicates.trip.store

sealed class DuplicateTripMsg {
    data object Opened : DuplicateTripMsg()
    data object BackToOrder : DuplicateTripMsg()
    data object Back : DuplicateTripMsg()
    data object Pay : DuplicateTripMsg()
}
