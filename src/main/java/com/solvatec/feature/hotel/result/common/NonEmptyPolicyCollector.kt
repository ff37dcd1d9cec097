/*
 * Forwards a policy list downstream only when it has at least one entry.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.coroutines.flow.FlowCollector

internal class NonEmptyPolicyCollector(
    private val collector: FlowCollector<List<TravelPolicy>>
) : FlowCollector<List<TravelPolicy>> {
    override suspend fun emit(value: List<TravelPolicy>) {
        // An empty list produces no emission at all rather than an empty one.
        if (value.isNotEmpty()) {
            collector.emit(value)
        }
    }
}
