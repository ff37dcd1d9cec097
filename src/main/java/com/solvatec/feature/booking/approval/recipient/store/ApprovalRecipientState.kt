/*
 * Models the approval-recipient store's state for one cart, keeping serializable booking flags
 * next to transient network operations.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Transient fields are skipped when encoding and revert to their defaults on decoding:
 * fetchOperation to Preparing, refreshOperation and projects to null. Other fields lack defaults,
 * so the encoded data must contain them.
 */
@Serializable
data class ApprovalRecipientState(
    val cartId: String,
    val userEmail: String?,
    @Transient val fetchOperation: Operation<NetworkFailure, Info> = Operation.Preparing,
    @Transient val refreshOperation: Operation<NetworkFailure, Unit>? = null,
    val isFreeFlightCertificate: Boolean,
    val flightCertificatePrice: Float,
    val removeFlightCertificate: Boolean,
    val removeServiceByIdOperation: Operation<Unit, Unit>?,
    val bookingInfoBanner: BookingInfoBanner?,
    val isDemoMode: Boolean,
    @Transient val projects: List<ProjectFull>? = null,
) {

    /**
     * Value type of fetchOperation, holding the booking plus its trip-level and item-level
     * analytics lists.
     */
    data class Info(
        val booking: BookingResponse,
        val tripAnalytics: List<AnalyticsItem>,
        val itemAnalytics: List<AnalyticsItem>,
    )
}
