/*
 * Holds the booking list screen's state as one immutable, serializable snapshot, together with the
 * errors the screen can report. Fields marked @Transient are left out of serialization and are
 * restored from their defaults, which are all null, so only the operations, flags, ids and flight
 * certificate values survive a save and restore. Each Error maps to an optional string resource
 * through stringRes.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import com.solvatec.feature.booking.BookingStore
import com.solvatec.feature.booking.R
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only bookingOperation and accountOperation lack defaults, so every construction must pass them;
 * every other field starts as false, zero, an empty list or null.
 */
@Serializable
data class ListState(
    val bookingOperation: Operation<NetworkFailure, Unit>,
    val accountOperation: Operation<NetworkFailure, Unit>,
    val schemeOperation: Operation<NetworkFailure, TravelApprovalApproversResponse?>? = null,
    @Transient val booking: BookingResponse? = null,
    val isDemoMode: Boolean = false,
    val cartId: Long? = null,
    val bidExists: Boolean = false,
    val isApprovePosted: Boolean = false,
    @Transient
    val tripAnalytics: List<AnalyticsItem>? = null,
    val tripAnalyticsValuesId: List<Long> = emptyList(),
    @Transient
    val itemAnalytics: List<AnalyticsItem>? = null,
    @Transient
    val travelApproval: TravelApprovalResponse? = null,
    val hasTravelPolicyViolation: Boolean = false,
    val buyTripPersonal: AccountResponse.Rights.BuyTripPersonal? = null,
    val isSelectableBidForApprove: Boolean = false,
    @Transient val selectedBid: ApprovalRequest? = null,
    val isFreeFlightCertificate: Boolean = false,
    val flightCertificatePrice: Float = 0f,
    val removeFlightCertificate: Boolean = false,
    val clearAllServicesOperation: Operation<Unit, Unit>? = null,
    val removeServiceByIdOperation: Operation<Unit, Unit>? = null,
    val showCartErrors: Boolean = false,
    @Transient
    val projects: List<ProjectFull>? = null,
    @Transient
    val bookingInfoBanner: BookingInfoBanner? = null,
    @Transient
    val checkCartBeforePayingOperation: Operation<BookingStore.CheckBeforePayingFailure, Unit>? = null,
    @Transient
    val payOperation: Operation<BookingStore.PayFailure, BookingStore.PaySuccess>? = null,
    @Transient
    val canselPaymentOperation: Operation<NetworkFailure, Unit>? = null,
    @Transient
    val bidViolationErrors: TravelApprovalValidateResponse? = null,
) {
    // The when in stringRes lists every subclass and has no else branch, so adding a subclass
    // fails to compile until it gets a branch there.
    sealed class Error {
        // Message shown for the error; null when no text is shown
        val stringRes: Int?
            get() = when (this) {
                FillAnalytics -> R.string.sw_booking_add_analytics_to_items
                FillDetails -> R.string.sw_booking_add_trip_details_to_items
                FillEmployees -> R.string.sw_booking_add_employee_to_item
                is FillTripInfo -> R.string.sw_booking_add_trip_info
                NotEnough -> R.string.sw_booking_not_enouth_money
                // NotFilledEmployees is the only case that returns null, so whatever reads
                // stringRes has to handle it without any text.
                NotFilledEmployees -> null
                ViolatingTravelPolicy -> R.string.sw_booking_add_violation_travel_policy
                BidEmployees -> R.string.sw_booking_bid_wrong_employees
            }

        /**
         * Data objects give stable equality and readable toString, so these cases compare equal
         * wherever they are created.
         */
        data object BidEmployees : Error()

        data object FillEmployees : Error()

        data object FillDetails : Error()

        /**
         * Two FillTripInfo values are equal only when both the id list and the flag match; the
         * list may be null.
         */
        data class FillTripInfo(val analyticErrorId: List<Long>?, val isBidError: Boolean) : Error()

        data object FillAnalytics : Error()

        data object NotFilledEmployees : Error()

        data object NotEnough : Error()

        data object ViolatingTravelPolicy : Error()
    }
}
