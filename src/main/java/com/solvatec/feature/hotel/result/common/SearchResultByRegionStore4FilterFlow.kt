/*
 * Narrows an untyped flow to in-progress search events of the store's current session via a fresh
 * guid-matching collector per collection.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.signalr.SignalRService

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore4FilterFlow(
    private val upstream: Flow<Any>,
    private val responseStore: SearchResultByRegionStore,
) : Flow<SignalRService.Event.HotelSearchInProgress> {
    override suspend fun collect(
        collector: FlowCollector<SignalRService.Event.HotelSearchInProgress>
    ) {
        // Upstream must already hold only HotelSearchInProgress events, otherwise the collector's
        // cast throws.
        upstream.collect(
            collector = SearchResultByRegionStore4FilterCollector(
                collector = collector,
                store = responseStore
            )
        )
    }
}
