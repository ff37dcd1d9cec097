/*
 * Presents an existing store under another state and message type. Inner states are transformed
 * off the main thread into a StateFlow shared in the inner store's scope, and each outer message
 * is converted before it reaches the inner store.
 */
package com.solvatec.feature.taxi_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/** Exposes a store as another store with transformed state and messages. */
internal class MappedStore<State: Any, Msg: Any, ViewState: Any, ExtMsg: Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, ViewState>,
    private val messageTransform: (ExtMsg) -> Msg,
) : Store<ViewState, ExtMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest drops an unfinished transform when a newer state arrives, and the initial value is
     * computed synchronously so that value is ready before any collector starts.
     */
    override val state: StateFlow<ViewState> = store.state
        .mapLatest { transform.invoke(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) }
        )

    override fun dispatch(msg: ExtMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: ExtMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
