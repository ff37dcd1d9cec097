package io.github.quarito.keemun.core.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update

public data class StoreParams<State, in Msg, out Effect>(
    public val start: Start<State, Effect>,
    public val update: Update<State, Msg, Effect>,
    public val effectHandlers: Set<EffectHandler<@UnsafeVariance Effect, @UnsafeVariance Msg>>,
)
