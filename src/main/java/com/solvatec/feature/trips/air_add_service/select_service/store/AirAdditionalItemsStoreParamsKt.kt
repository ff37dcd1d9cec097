/*
 * Assembles the store configuration from a start function, an update function and the single
 * effect handler passed in. Start keeps a given state, or creates one with empty data, and
 * requests no initial effects. Update sends each message to the external or internal update
 * according to its branch, and that update returns the next state with its effects.
 */
package com.solvatec.feature.trips.air_add_service.select_service.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun airAdditionalItemsStoreParams(
    effectHandler: EffectHandler<AirAdditionalItemsEffect, AirAdditionalItemsInternalMsg>,
): StoreParams<AirAdditionalItemsState, AirAdditionalItemsMsg, AirAdditionalItemsEffect> =
    StoreParams(
        start = Start { state: AirAdditionalItemsState? ->
            (state ?: AirAdditionalItemsState(data = "")) to emptySet()
        },
        update = Update { msg: AirAdditionalItemsMsg, state: AirAdditionalItemsState ->
            when (msg) {
                is AirAdditionalItemsExternalMsg -> airAdditionalItemsExternalUpdate(msg, state)
                is AirAdditionalItemsInternalMsg -> airAdditionalItemsInternalUpdate(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
