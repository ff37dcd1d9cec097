/*
 * Defines how a store's effects run: a handler gets the effect, a scope to start work in, and a
 * dispatch for the messages it produces.
 */
package io.github.quarito.keemun.core

import kotlinx.coroutines.CoroutineScope

/**
 * Runs one effect in scope, a coroutine of the store's own scope, and reports back through
 * dispatch.
 */
public fun interface EffectHandler<in Effect, out Msg> {
    public suspend operator fun invoke(scope: CoroutineScope, effect: Effect, dispatch: Dispatch<Msg>)
}

/**
 * Builds a handler whose block gets the effect's scope as its receiver.
 */
public fun <Effect, Msg> EffectHandler(
    handle: suspend CoroutineScope.(effect: Effect, dispatch: Dispatch<Msg>) -> Unit,
): EffectHandler<Effect, Msg> = object : EffectHandler<Effect, Msg> {
    override suspend fun invoke(scope: CoroutineScope, effect: Effect, dispatch: Dispatch<Msg>) {
        // Runs the block with scope as its receiver, so launch or async inside it start children
        // of that scope.
        scope.handle(effect, dispatch)
    }
}
