/*
 * Adapts a stream of raw network results into a stream of presentation operations: each collection
 * collects the source through MapFlowCollector, which converts every item and emits it downstream
 * in source order.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapFlow(
    private val flow: Flow<Either<NetworkResponseFailure, SearchByRegionResponse>>
) : Flow<Operation<NetworkFailure, SearchByRegionResponse>> {
    override suspend fun collect(collector: FlowCollector<Operation<NetworkFailure, SearchByRegionResponse>>) {
        flow.collect(MapFlowCollector(collector))
    }
}
