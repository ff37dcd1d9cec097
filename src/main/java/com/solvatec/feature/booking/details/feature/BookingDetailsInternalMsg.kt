/*
 * Defines the internal messages of the booking details feature, each a BookingDetailsMsg, carrying
 * fetched data, flag values and request outcomes as immutable values. Most completion messages
 * wrap an Either with a NetworkResponseFailure on the left and the payload on the right, so a
 * handler must branch on both sides.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.account.AccountInfoData

import io.github.quarito.monadic.either.Either

/**
 * Because the class is sealed, a when expression over these messages can be exhaustive, and adding
 * a subclass makes each such when fail to compile until it handles it.
 */
sealed class BookingDetailsInternalMsg : BookingDetailsMsg {
    /**
     * Carries no data; as a data object it is a single instance with generated equality and
     * toString.
     */
    data object UpdateBookDeadLine : BookingDetailsInternalMsg()

    data class UpdateAccountHeaders(
        val value: AccountInfoData,
    ) : BookingDetailsInternalMsg()

    /**
     * Each list is nullable, so null and an empty list reach a handler as distinct values.
     */
    data class UpdateItem(
        val parcelableOperation: Operation<NetworkFailure, Unit>,
        val bookingResponse: List<BookingResponse>?,
        val analytics: List<AnalyticsItem>?,
        val projectFull: List<ProjectFull>?,
    ) : BookingDetailsInternalMsg()

    data class ChangeFeatureFlags(
        val isFreeFlightCertificate: Boolean,
        val removeFlightCertificate: Boolean,
    ) : BookingDetailsInternalMsg()

    data class UpdateTransferDetails(
        val data: BookingTransferUpdateBody,
    ) : BookingDetailsInternalMsg()

    data class CompletedFetchItemDetails(
        val response: Either<NetworkResponseFailure, Details>,
    ) : BookingDetailsInternalMsg()

    /**
     * Unit on the right means success carries no payload and only a failure holds detail, as in
     * the two Unit results below.
     */
    data class CompletedFetchFlightCertificate(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : BookingDetailsInternalMsg()

    data class CompletedGetHotelInfo(
        val response: Either<NetworkResponseFailure, HotelStaticInfoResponse>,
    ) : BookingDetailsInternalMsg()

    data class CompletedBookAirFlight(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : BookingDetailsInternalMsg()

    data class CompletedDeleteService(
        val response: Either<NetworkResponseFailure, Unit>,
    ) : BookingDetailsInternalMsg()
}
