/*
 * Adapts an untyped Store into Store<MapResultByRegionViewState, Any>. Inner states are mapped
 * through transform on Dispatchers.Default into a lazily started StateFlow whose first value is
 * computed synchronously. Each incoming message passes through messageTransform before dispatch or
 * syncDispatch on the inner store.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class MapResultByRegionStoreWrapper(
    private val store: Store<Any, Any>,
    transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<MapResultByRegionViewState, Any> {

    override val scope = store.scope

    /**
     * mapLatest drops an in-flight transform when a newer state arrives. runBlocking makes
     * construction wait until the current state has been transformed.
     */
    override val state: StateFlow<MapResultByRegionViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
