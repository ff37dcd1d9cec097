/*
 * Holds the state of a filter-by-region editor: a default request, a working snapshot request,
 * display rules from a search response, flags for edited distance and price, and travel-policy
 * data.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.serialization.Serializable

/**
 * Being serializable means every field type, including both request and rules types, must be
 * serializable as well.
 */
@Serializable
data class FilterByRegionState(
    val snapshotEditionUuid: String,
    val default: SearchByRegionRequest,
    val snapshot: SearchByRegionRequest,
    val rules: SearchByRegionResponse.DisplayFilters,
    val isDistanceEdited: Boolean,
    val isPriceEdited: Boolean,
    val travelPolicies: List<TravelPolicy>,
    val isTravelPolicyEditingAvailable: Boolean,
)
