/*
 * Immutable screen state for booking details; copy() produces updated versions.
 */
package com.solvatec.feature.booking.details.feature

data class BookingDetailsViewState(
    val title: String,
    val isDeleteEnable: Boolean,
    val isDemoMode: Boolean,
    val viewState: ViewState,
)
