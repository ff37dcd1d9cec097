/*
 * Writes each search operation, success or failure, into the given MutableStateFlow as its latest
 * value.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

internal class SearchResultByRegionStore4Collector(
    private val target: MutableStateFlow<Operation<NetworkFailure, SearchByRegionResponse>>
) : FlowCollector<Operation<NetworkFailure, SearchByRegionResponse>> {
    override suspend fun emit(value: Operation<NetworkFailure, SearchByRegionResponse>) {
        // Being a state flow, an operation equal to the current value triggers no new emission.
        target.emit(value = value)
    }
}
