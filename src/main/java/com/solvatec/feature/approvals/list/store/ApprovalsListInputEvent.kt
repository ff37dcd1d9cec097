/*
 * Sealed set of events fed into the approvals list: a bare refresh, or a BookingInfoBanner value
 * to show.
 */
package com.solvatec.feature.approvals.list.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

sealed class ApprovalsListInputEvent {
    data object Refresh : ApprovalsListInputEvent()
    data class ShowBookingInfoBanner(val value: BookingInfoBanner) : ApprovalsListInputEvent()
}
