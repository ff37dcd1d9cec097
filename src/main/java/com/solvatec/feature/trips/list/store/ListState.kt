/*
 * Holds the trips list screen's state: trip operations keyed by Int, refresh and paging counters,
 * the account and context-menu loads, and the selected filters. Only filterValues, filters, filter
 * and isFiltersSelected are serialized; every other field is @Transient, so after a restore it
 * takes its default value.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.feature.trips.common.store.TripsStore
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A new or restored state starts at currentPage 0 with maxPagesCount Int.MAX_VALUE and
 * accountInfoData preparing, while the four serialized fields have no defaults and must be
 * supplied.
 */
@Serializable
data class ListState(
    @Transient val trips: Map<Int, Operation<NetworkFailure, TripsResponse>> = emptyMap(),
    @Transient val isRefreshing: Boolean = false,
    @Transient val currentPage: Int = 0,
    @Transient val maxPagesCount: Int = Int.MAX_VALUE,
    @Transient val accountInfoData: Operation<NetworkFailure, AccountEntity> =
        Operation.preparing(),
    @Transient val currentContextMenuDetails: Operation<NetworkFailure, NewTripDetailResponse>? = null,
    val filterValues: TripsStore.Data.FilterSelectedValues,
    val filters: Map<TripStatus, Boolean>,
    val filter: TripsPaginationBody,
    val isFiltersSelected: Boolean,
    @Transient val isContextEnable: Boolean = false,
)
