/*
 * Adapts an inner store of SearchState and SearchMsg to the view side, which uses SearchViewState
 * and SearchExternalMsg. States pass through transform and external messages pass through
 * messageTransform.
 */
package com.solvatec.feature.aeroexpress_search

import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class AeroexpressSearchStore(
    private val store: Store<SearchState, SearchMsg>,
    private val transform: StateTransform<SearchState, SearchViewState>,
    private val messageTransform: (SearchExternalMsg) -> SearchMsg,
) : Store<SearchViewState, SearchExternalMsg> {

    /**
     * Reusing the inner store's scope ties the view-state flow's lifetime to the inner store.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<SearchViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    override fun dispatch(msg: SearchExternalMsg) {
        // The external message is turned into a SearchMsg before the inner store dispatches it.
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: SearchExternalMsg) {
        // The suspending variant applies the same mapping and then awaits the inner store's
        // syncDispatch.
        store.syncDispatch(messageTransform(msg))
    }
}
