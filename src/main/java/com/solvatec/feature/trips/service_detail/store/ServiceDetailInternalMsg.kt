/*
 * Internal service detail messages, each carrying a fetched result or a flag. Results come in
 * three wrapper shapes: LCE for the taxi VAT constants, Either with NetworkResponseFailure for
 * hotel info, vouchers and flight certificate status, and Operation with NetworkFailure for
 * analytics and trip details. Because the class is sealed, a when over it can be exhaustive.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.mapping.JsonString
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import io.github.quarito.monadic.either.Either
import io.github.quarito.monadic.lce.LCE

import kotlin.Unit

import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure

import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * Extends ServiceDetailMsg, so these variants pass wherever that interface is accepted, while
 * internal keeps code outside the module from building them.
 */
internal sealed class ServiceDetailInternalMsg : ServiceDetailMsg {

    data class TaxiVat(
        val vatResponse: LCE<Unit, ConstantsResponse, HttpFailure<HttpErrorResponse<String>>>,
    ) : ServiceDetailInternalMsg()

    data class CompletedFetchFlags(
        val tripNoChangeOrReturn: Boolean,
    ) : ServiceDetailInternalMsg()

    data class CompletedFetchHotelInfo(
        val response: Either<NetworkResponseFailure, HotelStaticInfoResponse>,
    ) : ServiceDetailInternalMsg()

    /**
     * Holds the FileAction and serviceId next to the response, so one message says which service
     * the JSON is for and what to do with it.
     */
    data class CompletedVoucher(
        val response: Either<NetworkResponseFailure, JsonString>,
        val action: FileAction,
        val serviceId: Long,
    ) : ServiceDetailInternalMsg()

    data class CompletedFlightCertificateStatus(
        val response: Either<NetworkResponseFailure, FlightCertificateStatus>,
    ) : ServiceDetailInternalMsg()

    data class CompletedAnalytics(
        val response: Operation<NetworkFailure, List<AnalyticsItem>>,
    ) : ServiceDetailInternalMsg()

    data class CompletedDetailsResponse(
        val response: Operation<NetworkFailure, NewTripDetailResponse>
    ) : ServiceDetailInternalMsg()
}
