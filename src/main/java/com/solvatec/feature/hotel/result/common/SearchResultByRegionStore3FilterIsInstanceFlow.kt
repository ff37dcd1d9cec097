/*
 * Applies the success-only filter to an untyped flow by routing each collection through a fresh
 * filtering collector; values stay typed as Any downstream.
 */
package com.solvatec.feature.hotel.result.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultByRegionStore3FilterIsInstanceFlow(
    private val responses: Flow<Any>,
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        responses.collect(SearchResultByRegionStore3FilterIsInstanceCollector(collector))
    }
}
