/*
 * Serializable state for picking a travel policy: the fetched policies, those matching the query,
 * and both the initial and current selected ids.
 */
package com.solvatec.feature.employees.travel_policy.store

import com.solvatec.core.presentation.entities.core.TravelPolicy
import kotlinx.serialization.Serializable

@Serializable
data class TravelPolicyState(
    val initialSelectedTravelPolicyId: String?,
    val query: String,
    val selectedTravelPolicyId: String?,
    val visibleTravelPolicies: List<TravelPolicy>,
    val allTravelPolicies: List<TravelPolicy>,
)
