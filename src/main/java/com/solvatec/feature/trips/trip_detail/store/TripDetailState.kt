/*
 * Holds the trip-detail screen's store state. Each remote piece of data is an Operation that
 * starts in Preparing, and certificate statuses are kept per service part. The transform in
 * TripDetailViewState turns this state into the screen state.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.trips.responses.new_trip.FlightCertificateStatus
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

/**
 * Only id has no default, so a fresh state needs just the trip id; flightCertificateStatuses
 * starts empty, and lookups on it yield null until an entry is added.
 */
data class TripDetailState(
    val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
    val id: Long,
    val flightCertificateStatuses: Map<Long, Operation<NetworkFailure, FlightCertificateStatus>> = emptyMap(),
    val accountInfoData: Operation<NetworkFailure, AccountEntity> = Operation.preparing(),
    val isRefreshing: Boolean = false,
    val analytics: Operation<NetworkFailure, List<AnalyticsItem>> = Operation.preparing(),
    val isModificationOrCancellationNotAvailable: Boolean = false,
)
