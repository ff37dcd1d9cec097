/*
 * Builds the store setup. Start gives an empty query, no refresh and a single effect to observe
 * the citizenship list. Update hands each message to the external or internal update, chosen by
 * its type. Effects run through the given handler, whose results return as internal messages.
 */
package com.solvatec.feature.employees.citizenship.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun citizenshipSearchStoreParams(
    effectHandler: EffectHandler<CitizenshipSearchEffect, CitizenshipSearchInternalMsg>,
): StoreParams<CitizenshipSearchState, CitizenshipSearchMsg, CitizenshipSearchEffect> {
    // A message that is neither external nor internal makes update throw IllegalStateException.
    return StoreParams(
        start = Start { _ ->
            CitizenshipSearchState(query = "", refreshing = false) to setOf(
                CitizenshipSearchEffect.ObserveCitizenshipList,
            )
        },
        update = Update { msg, state ->
            when (msg) {
                is CitizenshipSearchExternalMsg -> citizenshipSearchExternalUpdate(msg, state)
                is CitizenshipSearchInternalMsg -> citizenshipSearchInternalUpdate(msg, state)
                else -> throw IllegalStateException("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
