/*
 * Wraps the main transfer store so observers see states only after the view transform. Every
 * incoming message, whatever its type, is first passed through messageTransform.
 */
package com.solvatec.feature.transfer

import com.solvatec.feature.transfer.main.store.TransferMainState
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

// Exposes the wrapped store's state through the view transform and maps external messages into it.
internal class MainStore(
    private val store: Store<TransferMainState, Any>,
    transform: StateTransform<TransferMainState, TransferMainState>,
    private val messageTransform: (Any) -> Any
) : Store<TransferMainState, Any> {

    /**
     * Reuses the inner store's scope, which also hosts the stateIn collection below.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * The value before any subscriber is computed synchronously with runBlocking. Later values
     * come from mapLatest on Dispatchers.Default once collection starts, and a newer state cancels
     * a transform still in progress.
     */
    override val state: StateFlow<TransferMainState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
