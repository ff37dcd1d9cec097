/*
 * Display model built from the state; null marks a field with nothing to show, and Item pairs a
 * title with its formatted value.
 */
package com.solvatec.feature.trips.service_detail.transfer_details.feature

data class TransferDetailsViewState(
    val dateArrival: String?,
    val timeArrival: String?,
    val includeTablet: String?,
    val notes: String?,
    val arrivalNumber: Item?,
    val departureTime: Item?,
    val departureDate: Item?,
) {
    data class Item(val title: String, val value: String)
}
