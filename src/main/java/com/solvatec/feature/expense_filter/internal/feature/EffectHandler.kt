/*
 * Builds the store's effect handler, which passes each SendOutputEvent payload straight to the
 * supplied output callback.
 */
package com.solvatec.feature.expense_filter.internal.feature

import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun effectHandler(
  output: (value: OutputEvent) -> Unit,
): EffectHandler<Effect, ExternalMsg> = object : EffectHandler<Effect, ExternalMsg> {
  override suspend fun invoke(
    scope: CoroutineScope,
    effect: Effect,
    dispatch: Dispatch<ExternalMsg>
  ): Unit = when (effect) {
    is Effect.SendOutputEvent -> output(effect.value)
  }
}
