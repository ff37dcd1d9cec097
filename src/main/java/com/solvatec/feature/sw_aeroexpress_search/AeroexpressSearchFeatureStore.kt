/*
 * Adapts an inner search state store to its view. State flows out through a view-state transform
 * run off the main path, and external messages flow in through a message transform. The wrapper
 * owns no scope of its own and reuses the inner store's scope for both collection and its scope
 * property.
 */
package com.solvatec.feature.sw_aeroexpress_search

import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchState
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchViewState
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

/** Exposes the inner store as view state and accepts external messages. */
internal class AeroexpressSearchFeatureStore(
    private val store: Store<SearchState, SearchMsg>,
    transform: StateTransform<SearchState, SearchViewState>,
    private val messageTransform: (SearchExternalMsg) -> SearchMsg,
) : Store<SearchViewState, SearchExternalMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * When states arrive faster than the transform finishes, mapLatest drops the older one, and
     * Dispatchers.Default runs the mapping. Collection starts at the first subscriber and is not
     * stopped by SharingStarted.Lazily. The initial view is built eagerly by runBlocking, which
     * blocks the constructing thread until the transform of the current state returns.
     */
    override val state: StateFlow<SearchViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) }
        )

    /**
     * Messages are mapped by messageTransform before reaching the inner store. The suspending
     * syncDispatch below does the same.
     */
    override fun dispatch(msg: SearchExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: SearchExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
