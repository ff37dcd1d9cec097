/*
 * Messages raised inside the trips feature, carrying employee filter changes and the outcomes of
 * trip fetches and refreshes. Each outcome wraps TripsWithImageResponse in an Either whose failure
 * side is a NetworkResponseFailure. CompletedFetchTrips carries the current and completed results
 * together, while the others each carry a single result.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import io.github.quarito.monadic.either.Either

sealed class TripsInternalMsg : TripsMsg {
    data class ChangeFilterRules(val newFilterEmployees: List<TripEmployeeResponsePart>) : TripsInternalMsg()
    /**
     * This is a plain payload and not itself a message: the page count and total count travel
     * alongside the list of trips with images.
     */
    data class TripsWithImageResponse(
        val pageCount: Int,
        val totalCount: Int,
        val trips: List<TripsState.TripWithImage>,
    )

    data class CompletedFetchTrips(
        val currentResponse: Either<NetworkResponseFailure, TripsWithImageResponse>,
        val completedResponse: Either<NetworkResponseFailure, TripsWithImageResponse>
    ) : TripsInternalMsg()

    data class CompletedFetchCurrentTripsForPage(
        val response: Either<NetworkResponseFailure, TripsWithImageResponse>
    ) : TripsInternalMsg()

    data class CompletedFetchCompletedTripsForPage(
        val response: Either<NetworkResponseFailure, TripsWithImageResponse>
    ) : TripsInternalMsg()

    data class CompletedRefreshCurrentTrips(
        val response: Either<NetworkResponseFailure, TripsWithImageResponse>
    ) : TripsInternalMsg()

    data class CompletedRefreshCompletedTrips(
        val response: Either<NetworkResponseFailure, TripsWithImageResponse>
    ) : TripsInternalMsg()
}
