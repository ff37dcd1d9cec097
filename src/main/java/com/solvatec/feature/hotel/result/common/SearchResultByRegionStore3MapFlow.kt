/*
 * Turns an untyped flow of successful search operations into a flow of bare search responses,
 * creating a new unwrapping collector on every collection.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore3MapFlow(
    private val flow: Flow<Any>,
) : Flow<SearchByRegionResponse> {
    override suspend fun collect(collector: FlowCollector<SearchByRegionResponse>) {
        flow.collect(SearchResultByRegionStore3MapCollector(collector))
    }
}
