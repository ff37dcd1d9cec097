/*
 * Builds the store parameters for the travel policy picker. The start step seeds or keeps the
 * state and asks for policies to be observed. The update step routes each message to the external
 * or internal reducer, and the given handler runs the effects.
 */
package com.solvatec.feature.employees.travel_policy.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun travelPolicyStoreParams(
    selectedTravelPolicyId: String?,
    effectHandler: EffectHandler<TravelPolicyEffect, TravelPolicyInternalMsg>,
): StoreParams<TravelPolicyState, TravelPolicyMsg, TravelPolicyEffect> {
    return StoreParams<TravelPolicyState, TravelPolicyMsg, TravelPolicyEffect>(
        start = Start { state ->
            val newState = state ?: TravelPolicyState(
                initialSelectedTravelPolicyId = selectedTravelPolicyId,
                query = "",
                selectedTravelPolicyId = selectedTravelPolicyId,
                allTravelPolicies = emptyList(),
                visibleTravelPolicies = emptyList(),
            )
            newState to setOf(TravelPolicyEffect.ObserveTravelPolicies)
        },
        update = Update { msg, state ->
            when (msg) {
                is TravelPolicyExternalMsg -> travelPolicyExternalUpdate(msg, state)
                is TravelPolicyInternalMsg -> travelPolicyInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
