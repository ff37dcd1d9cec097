/*
 * Forwards from an untyped upstream only successful operations carrying a SearchByRegionResponse,
 * re-typed for the downstream collector; anything else is dropped.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.Operation
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore3FilterFlow(
    private val upstream: Flow<Any>,
) : Flow<Operation.Success<SearchByRegionResponse>> {
    override suspend fun collect(
        collector: FlowCollector<Operation.Success<SearchByRegionResponse>>
    ) {
        upstream.collect(
            FlowCollector { value ->
                if (value is Operation.Success<*> && value.value is SearchByRegionResponse) {
                    @Suppress("UNCHECKED_CAST")
                    collector.emit(value as Operation.Success<SearchByRegionResponse>)
                }
            }
        )
    }
}
