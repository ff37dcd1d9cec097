/*
 * Filters the given untyped flow down to in-progress hotel search events, wrapping the downstream
 * collector anew on each collection.
 */
package com.solvatec.feature.hotel.result.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore4FilterIsInstanceFlow(
    private val signalR: Flow<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        signalR.collect(
            collector = SearchResultByRegionStore4FilterIsInstanceCollector(
                collector = collector
            )
        )
    }
}
