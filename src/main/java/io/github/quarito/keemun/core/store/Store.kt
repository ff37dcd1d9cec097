/*
 * Holds a state that only changes through messages. The lock makes reading the current state,
 * running params.update and writing the new state one step. The new state is then published
 * through state. The effects that come back are launched outside the lock, once per effect
 * handler. Handlers get dispatchToStore, so any message they send goes back through the same
 * update path.
 */
package io.github.quarito.keemun.core.store

import io.github.quarito.keemun.core.Dispatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

public interface Store<out State, in Msg> {
    public val state: StateFlow<State>
    public val scope: CoroutineScope

    public infix fun dispatch(msg: Msg)

    public suspend fun syncDispatch(msg: Msg)

    public companion object {
        /**
         * The same store, with the restored state passed as state.
         */
        public operator fun <State, Msg, Effect> invoke(
            state: State?,
            params: StoreParams<State, Msg, Effect>,
            scope: CoroutineScope,
        ): Store<State, Msg> = DefaultStore(state, params, scope)
    }
}

/**
 * Starts a store in scope from initialState (a restored state, or null): params.start gives the
 * first state and effects, and every message then goes through params.update. Each effect runs
 * through every effect handler in its own coroutine of scope.
 */
public fun <State, Msg, Effect> Store(
    initialState: State?,
    params: StoreParams<State, Msg, Effect>,
    scope: CoroutineScope,
): Store<State, Msg> = DefaultStore(initialState, params, scope)

private class DefaultStore<State, Msg, Effect>(
    initialState: State?,
    private val params: StoreParams<State, Msg, Effect>,
    override val scope: CoroutineScope,
) : Store<State, Msg> {
    // Without it, two concurrent dispatches could both read the same old state, and one of the two
    // updates would be lost.
    private val lock = Any()
    // Handlers get this instead of the store itself, so all they can do is send messages back into
    // dispatch.
    private val dispatchToStore = Dispatch<Msg> { msg -> dispatch(msg) }
    private val mutableState: MutableStateFlow<State>
    override val state: StateFlow<State>

    init {
        val (state, effects) = params.start(initialState)
        mutableState = MutableStateFlow(state)
        this.state = mutableState.asStateFlow()
        // Effects from start are handled exactly as effects from update. They are launched while
        // the constructor is still running.
        handle(effects)
    }

    /**
     * The update runs at once on the caller's thread, one message at a time; its effects are
     * launched and not waited for.
     */
    override fun dispatch(msg: Msg) {
        val effects = synchronized(lock) {
            val (state, effects) = params.update(msg, mutableState.value)
            mutableState.value = state
            effects
        }
        // By this point the lock is released, so launching handlers never holds it.
        handle(effects)
    }

    override suspend fun syncDispatch(msg: Msg) {
        // Returns once the new state is written, not when its effects finish.
        dispatch(msg)
    }

    private fun handle(effects: Set<Effect>) {
        for (effect in effects) {
            for (effectHandler in params.effectHandlers) {
                // For example, 2 effects and 3 handlers launch 6 coroutines, and an empty set
                // launches none. Their running order is up to the scope's dispatcher.
                scope.launch { effectHandler(this, effect, dispatchToStore) }
            }
        }
    }
}
