/*
 * Immutable state for one order in booking: the loaded booking, trip and item analytics, travel
 * approval and policy data, flight certificate pricing, projects, an info banner, and the progress
 * of cart actions such as clearing services, removing a service, checking the cart before paying,
 * paying and cancelling payment. Each change is a new copy of the whole state.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class OrderState(
    val operation: Operation<NetworkFailure, Unit>?,
    val isDemoMode: Boolean,
    @Transient
    val order: BookingResponse? = null,
    @Transient
    val tripAnalytics: List<AnalyticsItem>? = null,
    val tripAnalyticsValuesId: List<Long>,
    @Transient
    val itemAnalytics: List<AnalyticsItem>? = null,
    @Transient
    val travelApproval: TravelApprovalResponse? = null,
    val hasTravelPolicyViolation: Boolean = false,
    val travelPolicyReason: String? = null,
    val selectedBid: ApprovalRequest? = null,
    val isSelectedBidValid: Boolean? = null,
    val isFreeFlightCertificate: Boolean = false,
    val flightCertificatePrice: Float = 0f,
    val removeFlightCertificate: Boolean = false,
    val clearAllServicesOperation: Operation<Unit, Unit>? = null,
    val removeServiceByIdOperation: Operation<Unit, Unit>? = null,
    @Transient
    val projects: List<ProjectFull>? = null,
    val cartId: Long?,
    val bookingInfoBanner: BookingInfoBanner? = null,
    @Transient
    val checkCartBeforePayingOperation: Operation<BookingStore.CheckBeforePayingFailure, Unit>? = null,
    @Transient
    val payOperation: Operation<BookingStore.PayFailure, BookingStore.PaySuccess>? = null,
    @Transient
    val canselPaymentOperation: Operation<NetworkFailure, Unit>? = null
)
