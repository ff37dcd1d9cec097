/*
 * Adapts an untyped Keemun store to a typed one. Store state is mapped through the transform and
 * cast to FilterViewState, and each outgoing message passes through the message transform before
 * it reaches the store.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterViewState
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
 * The mapped state starts collecting on its first subscriber and then keeps running in the store's
 * scope. mapLatest cancels a transform still in progress when a newer store state arrives.
 */
internal class FilterViewStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?, Any?>,
    private val messageTransform: (FilterExternalMsg) -> Any,
) : Store<FilterViewState, FilterExternalMsg> {

    /**
     * The scope is shared with the wrapped store, so cancelling it also ends the view state
     * sharing.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<FilterViewState> = store.state
        .mapLatest { transform(it) as FilterViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) as FilterViewState },
        )

    override fun dispatch(msg: FilterExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: FilterExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
