/*
 * Forwards a search Operation whose successful response has searchComplete set; responses that are
 * not yet complete are not emitted.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCompleteCollector(
    private val collector: FlowCollector<Operation<NetworkFailure, SearchByRegionResponse>>
) : FlowCollector<Operation<NetworkFailure, SearchByRegionResponse>> {

    override suspend fun emit(value: Operation<NetworkFailure, SearchByRegionResponse>) {
        with(value) {
            if (((this as Operation.Success<SearchByRegionResponse>).value).searchComplete) {
                // The original Operation is forwarded, not the unwrapped response, so downstream
                // still receives the Operation type.
                collector.emit(value)
            }
        }
    }
}
