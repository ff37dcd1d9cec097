/*
 * Defines the internal messages of the trips list store, each carrying either changed state or a
 * finished network result, and all of them being ListMsg values.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.common.dto.AccountEntity
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.responses.ChequeResponse
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.trips.common.store.TripsStore
import io.github.quarito.monadic.either.Either

internal sealed class ListInternalMsg : ListMsg {
    data class FeatureFlagsChanged(
        val isContextVisible: Boolean,
    ) : ListInternalMsg()

    data class AccountInfoChanged(
        val accountInfo: Operation<NetworkFailure, AccountEntity>,
    ) : ListInternalMsg()

    /**
     * Each Int key maps to its own Operation, so one entry can hold a failure while others hold
     * trips; filter may be null.
     */
    data class UpdatedTrips(
        val trips: Map<Int, Operation<NetworkFailure, TripsResponse>>,
        val isRefreshing: Boolean,
        val currentPage: Int,
        val maxPagesCount: Int,
        val filter: TripsPaginationBody?,
        val filterValues: TripsStore.Data.FilterSelectedValues,
    ) : ListInternalMsg()

    data class CompletedGetDetails(
        val response: Either<NetworkResponseFailure, NewTripDetailResponse>,
    ) : ListInternalMsg()

    /**
     * Both ids travel with the response, so the receiver can tie the outcome to its trip even when
     * the request failed.
     */
    data class CompletedGetCheck(
        val response: Either<NetworkResponseFailure, ChequeResponse>,
        val companyId: Long,
        val tripId: Long,
    ) : ListInternalMsg()
}
