/*
 * Adapts an untyped Keemun store for the trips list. Store state is mapped to TripsViewState on
 * Dispatchers.Default and shared lazily in the store's scope, and every dispatched message is
 * first converted by the message transform.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.trips.feature.TripsViewState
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

/**
 * If the transform returns something that is not a TripsViewState, the cast throws
 * ClassCastException. This happens during construction for the initial value, or later inside the
 * mapped flow.
 */
internal class ListViewStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?, Any?>,
    private val messageTransform: (Any) -> Any,
) : Store<TripsViewState, Any> {

    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<TripsViewState> = store.state
        .mapLatest { transform(it) as TripsViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) as TripsViewState },
        )

    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
