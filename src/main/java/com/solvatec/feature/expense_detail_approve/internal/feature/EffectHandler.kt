/*
 * Executes feature effects by handing each output event to a callback supplied by the caller.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun effectHandler(output: (OutputEvent) -> Unit) = object : EffectHandler<Effect, ExternalMsg> {
    override suspend fun invoke(scope: CoroutineScope, effect: Effect, dispatch: Dispatch<ExternalMsg>) {
        // Nothing is dispatched back to the store; the callback runs inside this handler's
        // coroutine.
        when (effect) {
            is Effect.SendOutputEvent -> output(effect.value)
        }
    }
}
