/*
 * Stores each received TravelPolicy list in the store's filter state, overwriting the previous
 * travelPolicies.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class PolicyFilterCollector(
    private val store: SearchResultByRegionStore
) : FlowCollector<List<TravelPolicy>> {
    override suspend fun emit(value: List<TravelPolicy>) {
        // copy keeps every other filter field unchanged; only travelPolicies is replaced.
        store.filterStateFlow.update { filter ->
            filter.copy(
                travelPolicies = value
            )
        }
    }
}
