/*
 * Converts each batch of PolicyResponse into TravelPolicy entries and forwards only those with
 * applyHotelRule set.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.core.TravelPolicy
import com.solvatec.core.presentation.entities.core.convertToListPolicy
import kotlinx.coroutines.flow.FlowCollector

internal class ApplyHotelRulePolicyCollector(
    private val collector: FlowCollector<List<TravelPolicy>>
) : FlowCollector<List<PolicyResponse>> {
    override suspend fun emit(value: List<PolicyResponse>) {
        // An empty filtered list is still emitted; NonEmptyPolicyCollector can be chained after
        // this to drop it.
        value.convertToListPolicy().filter { it.applyHotelRule }
            .let { collector.emit(it) }
    }
}
