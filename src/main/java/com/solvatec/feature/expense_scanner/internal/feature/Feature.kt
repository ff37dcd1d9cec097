/*
 * Assembles the store parameters. Start keeps a restored state or creates an empty one, with no
 * initial effects. Update routes each message to the external or internal updater by its sealed
 * family, and the handler passed in is the store's only effect handler.
 */
package com.solvatec.feature.expense_scanner.internal.feature

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun featureParams(
    effectHandler: EffectHandler<in Effect, InternalMsg>,
): StoreParams<State, Msg, Effect> {
    return StoreParams(
        start = Start { state ->
            (state ?: State(value = null, operation = null)) to emptySet()
        },
        update = Update { msg, state ->
            when (msg) {
                is ExternalMsg -> {
                    externalUpdater(msg, state)
                }
                is InternalMsg -> {
                    internalUpdater(msg, state)
                }
                else -> {
                    // Msg is a plain interface, so the compiler cannot prove these branches
                    // exhaustive, and any other implementation throws here.
                    error("Unknown type $msg")
                }
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
