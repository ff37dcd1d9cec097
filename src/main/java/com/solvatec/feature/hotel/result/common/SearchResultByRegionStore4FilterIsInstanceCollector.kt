/*
 * Passes on only HotelSearchInProgress events from any mix of values, dropping the rest, while
 * keeping the downstream type as Any.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.signalr.SignalRService

import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore4FilterIsInstanceCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is SignalRService.Event.HotelSearchInProgress) {
            collector.emit(value)
        }
    }
}
