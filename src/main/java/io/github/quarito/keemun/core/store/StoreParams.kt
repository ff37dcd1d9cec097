/*
 * Bundles the start function, the update function and the effect handlers that a store is built
 * from. The companion's invoke takes the handlers under the name effectHandler and forwards them
 * to the primary constructor.
 */
package io.github.quarito.keemun.core.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update

public data class StoreParams<State, in Msg, out Effect>(
    public val start: Start<State, Effect>,
    public val update: Update<State, Msg, Effect>,
    public val effectHandlers: Set<EffectHandler<@UnsafeVariance Effect, @UnsafeVariance Msg>>,
) {
    public companion object {
        /**
         * The same params, with the handlers passed as effectHandler.
         */
        public operator fun <State, Msg, Effect> invoke(
            start: Start<State, Effect>,
            update: Update<State, Msg, Effect>,
            effectHandler: Set<EffectHandler<Effect, Msg>>,
        ): StoreParams<State, Msg, Effect> = StoreParams(start, update, effectHandlers = effectHandler)
    }
}
