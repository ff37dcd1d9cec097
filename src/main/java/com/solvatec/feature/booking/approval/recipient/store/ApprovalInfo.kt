/*
 * Holds the current user's email, which may be null, and today's date.
 */
package com.solvatec.feature.booking.approval.recipient.store

import kotlinx.datetime.LocalDate

internal data class ApprovalInfo(
    val currentUserEmail: String?,
    val currentDate: LocalDate
)
