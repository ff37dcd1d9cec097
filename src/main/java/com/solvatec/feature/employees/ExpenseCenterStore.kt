/*
 * Wraps an untyped inner store. Its state passes through the view-state transform into a shared
 * StateFlow, and each dispatched message goes through messageTransform before it reaches the inner
 * store.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState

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

// Exposes the inner store's state as view state and maps external messages to inner ones.
@Suppress("UNCHECKED_CAST")
class ExpenseCenterStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?>,
    private val messageTransform: (msg: Any) -> Any?,
) : Store<ExpenseCenterViewState, Any> {
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest cancels an unfinished transform when a newer inner state arrives, and the
     * transform runs on Dispatchers.Default. Lazily starts collecting at the first subscriber and
     * keeps collecting while store.scope is alive. The initial value blocks the constructing
     * thread, so state.value is already transformed before anyone collects.
     */
    override val state: StateFlow<ExpenseCenterViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) }
        ) as StateFlow<ExpenseCenterViewState>

    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
