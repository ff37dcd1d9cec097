/*
 * Adapts one Store to another type of Store. State is mapped through a StateTransform, and each
 * outgoing message goes through messageTransform before it reaches the wrapped store. The wrapped
 * store also supplies the coroutine scope.
 */
package com.solvatec.feature.expense_scanner.internal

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

internal class ComponentStore<State, ViewState : Any, ExternalMsg : Any, BasedExternalMsg : Any>(
    private val store: Store<State, BasedExternalMsg>,
    transform: StateTransform<State, ViewState>,
    private val messageTransform: (ExternalMsg) -> BasedExternalMsg,
) : Store<ViewState, ExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels an unfinished transform when a newer store state arrives, and flowOn runs
     * transforms on Dispatchers.Default. Lazily starts collecting only when the first subscriber
     * appears and then keeps collecting while the store's scope lives.
     */
    override val state: StateFlow<ViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * Only the message type changes here; the wrapped store handles delivery.
     */
    override fun dispatch(msg: ExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: ExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
