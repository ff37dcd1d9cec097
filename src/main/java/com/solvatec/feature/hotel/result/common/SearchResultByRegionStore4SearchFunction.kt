/*
 * Runs a region search for an in-progress event's guid, using the store's network client and the
 * filter value current at call time.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.signalr.SignalRService

import io.github.quarito.monadic.either.Either

internal class SearchResultByRegionStore4SearchFunction(
    private val store: SearchResultByRegionStore,
) {
    suspend operator fun invoke(
        event: SignalRService.Event.HotelSearchInProgress
    ): Either<NetworkResponseFailure, SearchByRegionResponse> {
        // The result, success or failure, goes back to the caller unchanged.
        return store.hotelsNetwork.searchByRegion(
            event.guid,
            store.filterStateFlow.value.current
        )
    }
}
