/*
 * Holds the immutable state of the trip service detail screen. It carries the trip and service
 * ids, the service type, and the loading results for the details, analytics, hotel info, flight
 * certificate status and tax constants, plus a refresh flag and a modification flag.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import io.github.quarito.monadic.lce.LCE
import stg.network.http.HttpErrorResponse
import stg.network.http.HttpFailure
import today.solvatec.core.entity_store.endpoint.ConstantsResponse

/**
 * The start function must supply the fields that have no default. Details and analytics start as
 * preparing. A null flightCertificateStatus or ndsConst means the service type does not load that
 * data.
 */
data class ServiceDetailState(
    val tripId: Long,
    val serviceId: Long,
    val flightCertificateStatus: Operation<NetworkFailure, FlightCertificateStatus?>?,
    val serviceType: TripServicePartResponse.Type,
    val ndsConst: LCE<Unit, ConstantsResponse, HttpFailure<HttpErrorResponse<String>>>?,
    val hotelInfo: Operation<NetworkFailure, HotelStaticInfoResponse?>? = null,
    val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
    val isRefreshing: Boolean = false,
    val service: NewTripDetailItemPartResponse? = null,
    val analytics: Operation<NetworkFailure, List<AnalyticsItem>> = Operation.preparing(),
    val isModificationOrCancellationNotAvailable: Boolean = false,
)
