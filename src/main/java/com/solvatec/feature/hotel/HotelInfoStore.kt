/*
 * Adapts an untyped Store into a Store of HotelInfoViewState that accepts any message, in the same
 * way as FilterResultByRegionStore. Messages go through messageTransform before reaching the
 * wrapped store, and states are mapped through transform on Dispatchers.Default into a lazily
 * shared StateFlow.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.hotelinfo.feature.HotelInfoViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class HotelInfoStore(
    private val store: Store<HotelInfoViewState, Any?>,
    transform: StateTransform,
    private val messageTransform: (Any) -> Any?,
) : Store<HotelInfoViewState, Any> {

    override val scope = store.scope

    // The initial view state is computed synchronously from the store's current state.
    override val state = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * messageTransform may return null, which is still passed to the wrapped store because it
     * accepts Any?.
     */
    override fun dispatch(msg: Any) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: Any) = store.syncDispatch(messageTransform(msg))
}
