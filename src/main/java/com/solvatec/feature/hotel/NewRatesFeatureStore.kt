/*
 * Wraps an untyped store as a new-rates store. States are mapped through transform on
 * Dispatchers.Default and shared lazily in the underlying store's scope. Messages are converted by
 * messageTransform and then forwarded, so both transforms must agree with the wrapped store's real
 * types.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.new_rates.store.NewRatesMsg
import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState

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

public class NewRatesFeatureStore(
    private val store: Store<Any?, Any>,
    private val transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<NewRatesViewState, NewRatesMsg> {
    /**
     * Cancelling this scope ends both the wrapped store's work and this state sharing.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<NewRatesViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * Conversion happens before each forward, so the wrapped store never sees a raw NewRatesMsg.
     */
    override fun dispatch(message: NewRatesMsg) {
        store.dispatch(messageTransform(message))
    }

    /**
     * This suspends for as long as the wrapped store's syncDispatch does.
     */
    override suspend fun syncDispatch(message: NewRatesMsg) {
        store.syncDispatch(messageTransform(message))
    }
}
