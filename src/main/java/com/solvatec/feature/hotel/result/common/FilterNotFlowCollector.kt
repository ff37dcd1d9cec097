/*
 * Forwards search results to a wrapped collector and skips only failures of the
 * coroutine-cancellation kind, so a cancelled request never reaches the caller as an error.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

import io.github.quarito.monadic.either.Either

import kotlinx.coroutines.flow.FlowCollector

// Passes on every result except failures caused by coroutine cancellation.
internal class FilterNotFlowCollector(
    private val collector: FlowCollector<Either<NetworkResponseFailure, SearchByRegionResponse>>
) : FlowCollector<Either<NetworkResponseFailure, SearchByRegionResponse>> {
    override suspend fun emit(value: Either<NetworkResponseFailure, SearchByRegionResponse>) {
        // For a success, leftOrNull gives null, which is not a CoroutinesCancellation, so
        // successes and every other failure are forwarded.
        if (value.leftOrNull() !is NetworkResponseFailure.CoroutinesCancellation) {
            collector.emit(value)
        }
    }
}
