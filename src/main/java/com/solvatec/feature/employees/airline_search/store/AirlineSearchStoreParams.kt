/*
 * Builds the store configuration for airline search. It starts with empty lists and an empty
 * query, requests ObserveEnums at once, and routes each message to the external or internal update
 * by its type.
 */
package com.solvatec.feature.employees.airline_search.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun airlineSearchStoreParams(
    bonusCardIndex: Int,
    effectHandler: EffectHandler<AirlineSearchEffect, AirlineSearchInternalMsg>,
): StoreParams<AirlineSearchState, AirlineSearchMsg, AirlineSearchEffect> = StoreParams(
    start = Start { _ ->
        AirlineSearchState(
            visibleAirlines = emptyList(),
            allAirlines = emptyList(),
            query = "",
            bonusCardIndex = bonusCardIndex,
        ) to setOf(
            AirlineSearchEffect.ObserveEnums,
        )
    },
    update = Update { msg, state ->
        when (msg) {
            is AirlineSearchExternalMsg -> airlineSearchExternalUpdate.invoke(msg, state)
            is AirlineSearchInternalMsg -> airlineSearchInternalUpdate.invoke(msg, state)
            else -> throw IllegalStateException("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
