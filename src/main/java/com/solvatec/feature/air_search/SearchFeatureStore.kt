/*
 * Adapts an untyped Keemun Store to the search feature's types. Each inner state is mapped to
 * SearchViewState, and each SearchMsg is converted before dispatch. The adapter holds no state of
 * its own and runs in the inner store's scope.
 */
package com.solvatec.feature.air_search

import com.solvatec.feature.air_search.internal.search.feature.SearchMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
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
 * In state, mapLatest cancels an unfinished transform when a newer state arrives, and the
 * transform runs on Dispatchers.Default. Lazily sharing starts at the first subscriber and keeps
 * going until store.scope ends. runBlocking blocks the constructing thread while the first
 * transform runs.
 */
class SearchFeatureStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, SearchViewState>,
    private val messageTransform: (SearchMsg) -> Any,
) : Store<SearchViewState, SearchMsg> {
    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<SearchViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * This scope is shared with the inner store, so cancelling it also stops the view-state flow.
     */
    override val scope: CoroutineScope = store.scope

    override suspend fun syncDispatch(msg: SearchMsg) {
        store.syncDispatch(messageTransform(msg))
    }
    /**
     * Both dispatch paths pass through messageTransform, so the inner store only receives its own
     * message type.
     */
    override fun dispatch(msg: SearchMsg) {
        store.dispatch(messageTransform(msg))
    }
}
