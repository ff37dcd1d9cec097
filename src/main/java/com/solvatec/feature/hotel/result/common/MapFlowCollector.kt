/*
 * Converts each raw network result into an Operation with toOperation and emits it to the wrapped
 * collector, one output per input with no filtering.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toOperation

import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.flow.FlowCollector

internal class MapFlowCollector(
    private val collector: FlowCollector<Operation<NetworkFailure, SearchByRegionResponse>>
) : FlowCollector<Either<NetworkResponseFailure, SearchByRegionResponse>> {
    override suspend fun emit(value: Either<NetworkResponseFailure, SearchByRegionResponse>) {
        // Emitting suspends until the downstream collector has handled the converted value.
        collector.emit(value.toOperation())
    }
}
