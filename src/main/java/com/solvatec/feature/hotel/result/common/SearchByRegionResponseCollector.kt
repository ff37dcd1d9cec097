/*
 * Folds a region search response into the store's filter state and marks the default filter
 * completed, but only while that state is still Processing.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class SearchByRegionResponseCollector(
    private val store: SearchResultByRegionStore
) : FlowCollector<SearchByRegionResponse> {

    /**
     * Responses arriving when default is not Processing are ignored entirely, including their
     * data.
     */
    override suspend fun emit(value: SearchByRegionResponse) {
        with(store) {
            // Only the first response while still processing marks the filter as completed
            if (filterStateFlow.value.default is SearchResultByRegionStore.Completable.Processing) {
                filterStateFlow.update { filter -> filter.update(value).setCompleted() }
            }
        }
    }
}
