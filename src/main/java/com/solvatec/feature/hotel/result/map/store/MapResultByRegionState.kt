/*
 * Holds the map results screen's state as one serializable data class, pairing the region request
 * and filter with the search outcome and the user's hotel selections.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore

import kotlinx.serialization.Serializable

@Serializable
data class MapResultByRegionState(
    val request: SearchByRegionInfo,
    val filter: SearchResultByRegionStore.Filter,
    val searchByRegionOperation: Operation<NetworkFailure, SearchByRegionResponse>,
    val selectedHotel: SearchByRegionResponse.Variant?,
    val viewedHotelIds: Set<Long>,
)
