/*
 * Wraps a store with Any-typed messages so that callers see RatesViewState and send RatesMsg. Each
 * message passes through messageTransform, and each state through transform, before crossing the
 * boundary.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.rates.store.RatesMsg
import com.solvatec.feature.hotel.rates.store.RatesViewState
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

internal class RatesStore(
    private val store: Store<RatesViewState, Any>,
    transform: StateTransform,
    private val messageTransform: (RatesMsg) -> Any,
) : Store<RatesViewState, RatesMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * Transforms run on Dispatchers.Default via mapLatest, so a slow one is cancelled when a newer
     * state arrives. The shared flow lives in the inner store's scope and starts only at its first
     * subscriber.
     */
    override val state: StateFlow<RatesViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state.
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: RatesMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends until the inner store's syncDispatch returns for the converted message.
     */
    override suspend fun syncDispatch(msg: RatesMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
