/*
 * Runs travel policy effects: output events go straight to the supplied callback, while
 * observation collects the policy flow and feeds each converted list back to the store as an
 * internal message.
 */
@file:JvmName("TravelPolicyEffectKt")

package com.solvatec.feature.employees.travel_policy.store

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import com.solvatec.core.presentation.entities.core.convertToListPolicy
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

internal fun travelPolicyEffectHandler(
    travelPolicies: Flow<List<PolicyResponse>>,
    output: (TravelPolicyOutputEvent) -> Unit,
) = EffectHandler<TravelPolicyEffect, TravelPolicyInternalMsg> { effect, dispatch ->
    when (effect) {
        is TravelPolicyEffect.SendOutputEvent -> output(effect.event)
        // collect suspends until the flow completes, so this branch keeps dispatching for every
        // new emission instead of returning after the first list.
        TravelPolicyEffect.ObserveTravelPolicies -> {
            travelPolicies.collect { response ->
                dispatch(
                    TravelPolicyInternalMsg.OnTravelPolicyFetched(
                        travelPolicies = response.convertToListPolicy(),
                    )
                )
            }
        }
    }
}
