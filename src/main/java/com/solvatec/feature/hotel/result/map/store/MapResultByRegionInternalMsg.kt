/*
 * Internal branch of the map-result message hierarchy: one message carries a replacement filter,
 * the other the finished region search outcome.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore

sealed class MapResultByRegionInternalMsg : MapResultByRegionMsg {

    data class ChangeSearchFilter(
        val newFilters: SearchResultByRegionStore.Filter
    ) : MapResultByRegionInternalMsg()

    /**
     * The operation is typed by NetworkFailure and SearchByRegionResponse.
     */
    data class CompleteSearchFetch(
        val operation: Operation<NetworkFailure, SearchByRegionResponse>
    ) : MapResultByRegionInternalMsg()
}
