/*
 * Wraps an airline-search store so that its state is exposed through transform, computed on the
 * Default dispatcher. Messages of any type are accepted, and each one is passed through
 * messageTransform before it is handed to the wrapped store.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.airline_search.store.AirlineSearchViewState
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

internal class AirlineSearchStore(
    private val store: Store<AirlineSearchViewState, Any>,
    transform: StateTransform<AirlineSearchViewState, AirlineSearchViewState>,
    private val messageTransform: (Any) -> Any,
) : Store<AirlineSearchViewState, Any> {
    /**
     * Reusing the wrapped store's scope ties the stateIn sharing below to its lifetime. mapLatest
     * drops a stale transform whenever a newer state arrives.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the store's current state.
    override val state: StateFlow<AirlineSearchViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * Forwards the converted message without waiting for it to be handled.
     */
    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends until the wrapped store finishes its syncDispatch.
     */
    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
