/*
 * Maps the store's TravelPolicyState onto the view state the screen renders, passing through the
 * query, visible policies and selection, and deriving whether the complete button shows.
 */
package com.solvatec.feature.employees.travel_policy.store

import com.solvatec.core.presentation.entities.core.TravelPolicy
import io.github.quarito.keemun.core.StateTransform

data class TravelPolicyViewState(
    val query: String,
    val travelPolicies: List<TravelPolicy>,
    val selectedTravelPolicyId: String?,

    val completeButtonVisible: Boolean,
)

/**
 * The complete button shows only when the selection differs from the initial one; for example,
 * initial "a" and selected "b" gives true, while reselecting "a" hides it again.
 */
internal fun travelPolicyStateTransform(): StateTransform<TravelPolicyState, TravelPolicyViewState> =
    StateTransform { state ->
        TravelPolicyViewState(
            query = state.query,
            travelPolicies = state.visibleTravelPolicies,
            selectedTravelPolicyId = state.selectedTravelPolicyId,
            completeButtonVisible =
            state.initialSelectedTravelPolicyId != state.selectedTravelPolicyId,
        )
    }
