package com.solvatec.feature.booking.duplicates.trip.store

internal data class DuplicateTripViewState (
    val buyTrips: List<Card>,
    val nowInCart: List<Card>,
    val skipAvailable: Boolean,
    val cartConflicts: List<Card>,
    val airlineDuplicate: List<AirlineDuplicate>,
    val airlineDuplicateBookingCartItems: List<Card>,
    val text: String?,
) {

    /**
     * Only title is required; icon, dates, description, employees and pnr may each be null, so
     * rendering must handle absent values.
     */
    internal data class Card (
        val icon: Int?,
        val title: String,
        val dateInterval: String?,
        val description: String?,
        val employees: String?,
        val pnr: String?,
    )

    internal data class AirlineDuplicate (
        val airlineDuplicateBooking: Card,
        val title: String,
    )
}
