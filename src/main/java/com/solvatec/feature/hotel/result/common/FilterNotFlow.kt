/*
 * Wraps a stream of search-by-region results so that each collection routes every item through
 * FilterNotFlowCollector, which drops cancellation failures before they reach the downstream
 * collector; nothing runs until collect is called.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterNotFlow(
    private val flow: Flow<Either<NetworkResponseFailure, SearchByRegionResponse>>
) : Flow<Either<NetworkResponseFailure, SearchByRegionResponse>> {
    override suspend fun collect(collector: FlowCollector<Either<NetworkResponseFailure, SearchByRegionResponse>>) {
        flow.collect(FilterNotFlowCollector(collector))
    }
}
