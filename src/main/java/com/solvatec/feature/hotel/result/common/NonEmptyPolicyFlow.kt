/*
 * Flow over a TravelPolicy list upstream that passes through only non-empty lists, applying
 * NonEmptyPolicyCollector on each collection of the upstream.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyPolicyFlow(
    private val upstream: Flow<List<TravelPolicy>>
) : Flow<List<TravelPolicy>> {
    override suspend fun collect(collector: FlowCollector<List<TravelPolicy>>) {
        upstream.collect(NonEmptyPolicyCollector(collector))
    }
}
