/*
 * Forwards only in-progress search events whose guid matches the store's sessionGUID, read afresh
 * for each event.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.signalr.SignalRService

import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore4FilterCollector(
    private val collector: FlowCollector<SignalRService.Event.HotelSearchInProgress>,
    private val store: SearchResultByRegionStore,
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Throws ClassCastException on any other event type, so a type filter must run first.
        value as SignalRService.Event.HotelSearchInProgress
        if (value.guid == store.sessionGUID) {
            collector.emit(value)
        }
    }
}
