/*
 * Message the effect handler dispatches with each list converted from the policy flow.
 */
package com.solvatec.feature.employees.travel_policy.store

import com.solvatec.core.presentation.entities.core.TravelPolicy

internal sealed class TravelPolicyInternalMsg: TravelPolicyMsg {
    data class OnTravelPolicyFetched(val travelPolicies: List<TravelPolicy>) : TravelPolicyInternalMsg()
}
