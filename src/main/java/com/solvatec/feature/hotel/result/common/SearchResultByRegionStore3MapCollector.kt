/*
 * Unwraps each incoming value into its SearchByRegionResponse payload and hands only that payload
 * on.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.Operation

import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore3MapCollector(
    private val collector: FlowCollector<SearchByRegionResponse>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // The cast relies on an earlier filter that lets only successes through; any other value
        // makes it throw ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val success = value as Operation.Success<SearchByRegionResponse>
        collector.emit(success.value)
    }
}
