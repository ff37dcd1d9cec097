/*
 * Holds the state for a hotel search by region: the request, the active filter, the search call's
 * operation, a redesign flag, and a list of Long values that starts empty.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates a serializer here, so every property type must be serializable
 * as well.
 */
@Serializable
data class ListResultByRegionState(
    val request: SearchByRegionInfo,
    val filter: SearchResultByRegionStore.Filter,
    val searchByRegionOperation: Operation<NetworkFailure, SearchByRegionResponse>,
    val redesignEnable: Boolean,
    val favoriteOperations: List<Long> = listOf(),
)
