/*
 * Reducers for the travel policy picker: user messages edit the query and selection or emit output
 * events through SendOutputEvent effects, while fetched results replace the stored lists.
 * Filtering is a case-insensitive substring match on the name, applied both when the query changes
 * and when new policies arrive.
 */
package com.solvatec.feature.employees.travel_policy.store

import io.github.quarito.keemun.core.Update

internal val travelPolicyExternalUpdate = Update<TravelPolicyState, TravelPolicyExternalMsg, TravelPolicyEffect>
    { msg, state ->
        when (msg) {
            TravelPolicyExternalMsg.OnBack -> {
                // State is left unchanged; going back is reported only as an output event.
                state to setOf(TravelPolicyEffect.SendOutputEvent(TravelPolicyOutputEvent.OnBack))
            }

            is TravelPolicyExternalMsg.OnQueryChanged -> {
                val newQuery = msg.value
                // The match ignores case, so the query "eu" keeps "Europe"; an empty query keeps
                // every policy.
                val newTravelPolicies = state.allTravelPolicies.filter { it.name.contains(newQuery, true) }
                state.copy(query = newQuery, visibleTravelPolicies = newTravelPolicies) to emptySet()
            }

            is TravelPolicyExternalMsg.OnTravelPolicySelected -> {
                // The id is stored without checking that it exists in the list.
                state.copy(selectedTravelPolicyId = msg.travelPolicyId) to emptySet()
            }

            TravelPolicyExternalMsg.OnComplete -> {
                val travelPolicyId = state.selectedTravelPolicyId
                // If no policy has the selected id, or nothing is selected, the name sent is null.
                val travelPolicyName = state.allTravelPolicies.firstOrNull { it.id == travelPolicyId }?.name
                state to setOf(
                    TravelPolicyEffect.SendOutputEvent(
                        TravelPolicyOutputEvent.OnComplete(
                            travelPolicyId = travelPolicyId,
                            travelPolicyName = travelPolicyName,
                        )
                    )
                )
            }
        }
    }

internal val travelPolicyInternalUpdate = Update<TravelPolicyState, TravelPolicyInternalMsg, TravelPolicyEffect>
    { msg, state ->
        when (msg) {
            is TravelPolicyInternalMsg.OnTravelPolicyFetched -> {
                val newTravelPolicies = msg.travelPolicies
                // Both lists are replaced and the current query is reapplied, so visible
                // policies match the search field.
                state.copy(allTravelPolicies = newTravelPolicies, visibleTravelPolicies = newTravelPolicies.filter { it.name.contains(state.query, true) }) to emptySet()
            }
        }
    }
