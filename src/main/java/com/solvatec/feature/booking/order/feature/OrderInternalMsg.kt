/*
 * Defines the order feature's internal messages, all subtypes of OrderMsg. Parameterless objects
 * such as Pay, UpdateCart or CancelPayment signal a step. The Complete and Completed variants wrap
 * an operation's outcome in an Either, with the failure on the left and the success on the right.
 */
package com.solvatec.feature.booking.order.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.monadic.either.Either
import kotlin.Unit

sealed class OrderInternalMsg : OrderMsg {
    /**
     * Every field is nullable, so one cart update can carry any subset of projects, booking,
     * approval, analytics and operation state.
     */
    data class UpdatedCart(
        val projects: List<ProjectFull>?,
        val booking: BookingStore.Data.Booking?,
        val travelApproval: TravelApprovalResponse?,
        val analytics: List<AnalyticsItem>?,
        val operation: Operation<NetworkFailure, Unit>?,
    ) : OrderInternalMsg()

    data class ChangedName(val newName: String) : OrderInternalMsg()
    data class ChangeFeatureFlags(val isFreeFlightCertificate: Boolean, val removeFlightCertificate: Boolean) : OrderInternalMsg()
    data class BidSelected(val selectedBid: ApprovalRequest, val isValid: Boolean) : OrderInternalMsg()
    /**
     * Keeps itemId beside the result, so the outcome stays tied to the service whose removal was
     * requested.
     */
    data class CompleteRemoveServiceById(val value: Either<NetworkResponseFailure, Unit>, val itemId: Long) : OrderInternalMsg()
    data object ClearAllServices : OrderInternalMsg()
    data class CompleteClearAllService(val value: Either<NetworkResponseFailure, Unit>) : OrderInternalMsg()
    data object UpdateCart : OrderInternalMsg()
    data object Pay : OrderInternalMsg()
    /**
     * This is a plain class, not a data class, so instances compare by identity.
     */
    class CompletedPay(
        val value: Either<BookingStore.PayFailure, BookingStore.PaySuccess>,
    ) : OrderInternalMsg()

    /**
     * Pairs the checked cartId with its outcome.
     */
    data class CompletedCheckCartBeforePaying(
        val cartId: Long,
        val value: Either<BookingStore.CheckBeforePayingFailure, Unit>,
    ) : OrderInternalMsg()

    class CompletedCancelPayment(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : OrderInternalMsg()

    data object CancelPayment : OrderInternalMsg()
    data object ResumePayment : OrderInternalMsg()
}
