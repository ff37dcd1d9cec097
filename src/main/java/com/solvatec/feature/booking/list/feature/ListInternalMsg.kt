/*
 * Messages for the booking list feature, each either a command or the result of an asynchronous
 * step such as fetching, paying, validating a bid or clearing services. Results arrive wrapped in
 * Either, with the failure type on the left. Every message extends ListMsg, so one handler for
 * that type receives all of them.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.travelapproval.responses.ApprovalRequest
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalValidateResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountHeadersData
import com.solvatec.feature.booking.BookingStore

import io.github.quarito.monadic.either.Either

/**
 * Sealed, so a `when` over ListInternalMsg is exhaustive only while every subclass is listed in
 * this file.
 */
sealed class ListInternalMsg : ListMsg {
    /**
     * The overall status is carried in operation with a Unit payload, while each fetched payload
     * is separately nullable.
     */
    data class CompleteFetch(
        val operation: Operation<NetworkFailure, Unit>,
        val booking: List<BookingResponse>?,
        val analytics: List<AnalyticsItem>?,
        val projects: List<ProjectFull>?,
        val travelApproval: TravelApprovalResponse?,
    ) : ListInternalMsg()

    data object UpdateCart : ListInternalMsg()

    data class ChangedName(val newName: String) : ListInternalMsg()

    data object Pay : ListInternalMsg()

    /**
     * cartId travels with the check result, since the Either alone does not say which cart was
     * checked.
     */
    data class CompletedCheckCartBeforePaying(val cartId: Long, val value: Either<BookingStore.CheckBeforePayingFailure, Unit>) : ListInternalMsg()

    data class CompletedValidateBid(val response: Either<NetworkResponseFailure, TravelApprovalValidateResponse>) : ListInternalMsg()

    /**
     * The success side is nullable, so a successful fetch may still carry no approvers response.
     */
    data class CompletedFetchScheme(val response: Either<NetworkResponseFailure, TravelApprovalApproversResponse?>) : ListInternalMsg()

    /**
     * A plain class, not a data class, so equality is by identity: two CompletedPay messages
     * holding equal values are not equal.
     */
    class CompletedPay(val value: Either<BookingStore.PayFailure, BookingStore.PaySuccess>) : ListInternalMsg()

    data class ApprovePosted(val cartId: Long) : ListInternalMsg()

    data class ChangeFeatureFlags(
        val isFreeFlightCertificate: Boolean,
        val removeFlightCertificate: Boolean,
    ) : ListInternalMsg()

    data object ClearAllServices : ListInternalMsg()
    data class CompleteClearAllService(val value: Either<NetworkResponseFailure, Unit>) : ListInternalMsg()

    /**
     * itemId is paired with the outcome so the result can be matched to the removed item.
     */
    data class CompleteRemoveServiceById(val value: Either<NetworkResponseFailure, Unit>, val itemId: Long) : ListInternalMsg()

    data class UpdateAccountHeaders(val value: AccountHeadersData) : ListInternalMsg()

    data class BidSelected(
        val selectedBid: ApprovalRequest,
        val validation: TravelApprovalValidateResponse
    ) : ListInternalMsg()

    data object CancelPayment : ListInternalMsg()

    data object ResumePayment : ListInternalMsg()

    data object StartPayment : ListInternalMsg()

    /**
     * Like CompletedPay, this is a plain class and compares by identity.
     */
    class CompletedCancelPayment(val response: Either<NetworkResponseFailure, Unit>) : ListInternalMsg()
}
