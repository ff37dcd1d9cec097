/*
 * Wraps a collector so that only successful operations reach it; failures and other values are
 * discarded, and the payload type is left unchecked.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.Operation

import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore3FilterIsInstanceCollector(
    private val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value is Operation.Success<*>) {
            collector.emit(value)
        }
    }
}
