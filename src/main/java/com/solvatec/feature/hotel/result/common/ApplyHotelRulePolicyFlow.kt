/*
 * Flow that turns upstream PolicyResponse lists into lists of hotel-rule TravelPolicy entries, one
 * output list per input list, by collecting the upstream through ApplyHotelRulePolicyCollector.
 */
package com.solvatec.feature.hotel.result.common

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ApplyHotelRulePolicyFlow(
    private val upstream: Flow<List<PolicyResponse>>
) : Flow<List<TravelPolicy>> {
    override suspend fun collect(collector: FlowCollector<List<TravelPolicy>>) {
        upstream.collect(ApplyHotelRulePolicyCollector(collector))
    }
}
