/*
 * Declares a sealed event type whose single variant wraps a BookingInfoBanner value to be shown.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.presentation.entities.booking.BookingInfoBanner

sealed class ApprovalRecipientInputEvent {

    data class ShowBookingInfoBanner(
        val value: BookingInfoBanner,
    ) : ApprovalRecipientInputEvent()
}
