package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.core.presentation.Operation
import kotlinx.coroutines.flow.FlowCollector

internal class SearchCompleteCollector(
    private val collector: FlowCollector<Operation>
) : FlowCollector<Operation> {

    override suspend fun emit(value: Operation) {
        with(value) {
            // Expects every operation to be Success holding a SearchByRegionResponse, otherwise
            // the cast throws; incomplete searches aren't forwarded.
            if (((this as Operation.Success).value as SearchByRegionResponse).searchComplete) {
                collector.emit(value)
            }
        }
    }
}
