/*
 * The display states of a trip, each drawn as a chip by Status.
 */
package com.solvatec.feature.trips.common.ui

enum class TripStatusView {
    BOOKED,
    AWAITING_CONFIRMATION,
    COMPLETED,
    AWAITING_FORM,
    CANCELLED,
}
