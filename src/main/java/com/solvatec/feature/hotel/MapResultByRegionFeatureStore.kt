/*
 * Adapts an untyped store into a map-by-region store. Each upstream state passes through transform
 * on Dispatchers.Default, and mapLatest cancels a transform still running when a newer state
 * arrives. The result is shared lazily in the underlying store's scope. Outgoing messages are
 * converted by messageTransform before being forwarded.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.result.map.store.MapResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState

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

public class MapResultByRegionFeatureStore(
    private val store: Store<Any?, Any>,
    private val transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<MapResultByRegionViewState, MapResultByRegionExternalMsg> {
    /**
     * The scope is shared with the underlying store, so cancelling it also stops the shared state
     * collection.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<MapResultByRegionViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * The converted message must be one the underlying store accepts, or dispatch there gets the
     * wrong type.
     */
    override fun dispatch(message: MapResultByRegionExternalMsg) {
        store.dispatch(messageTransform(message))
    }

    /**
     * This suspends until the underlying store's syncDispatch returns for the converted message.
     */
    override suspend fun syncDispatch(message: MapResultByRegionExternalMsg) {
        store.syncDispatch(messageTransform(message))
    }
}
