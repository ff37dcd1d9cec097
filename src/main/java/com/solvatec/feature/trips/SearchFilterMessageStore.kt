package com.solvatec.feature.trips

import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterExternalMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * Composite store that transforms external messages before forwarding them to the original store,
 * and maps its emitted states back to the external state type.
 *
 * @param store            The original store managing the inner state and message types.
 * @param transform        Function to transform the inner state into the external state.
 * @param messageTransform Function to transform external messages into inner messages.
 */
class SearchFilterMessageStore(
    private val store: Store<Any, Any>,
    private val transform: StateTransform<Any, SearchFilterViewState>,
    private val messageTransform: (SearchFilterExternalMsg) -> Any,
) : Store<SearchFilterViewState, SearchFilterExternalMsg> {

    /** Coroutine scope the store operates within. */
    override val scope = store.scope

    /** Stream of transformed external states. */
    override val state: StateFlow<SearchFilterViewState> = store.state
        .mapLatest(SearchFilterTransformReference(transform))
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking(SearchFilterInitialStateLambda(transform, store)))

    /** Dispatch an external message asynchronously. */
    override fun dispatch(msg: SearchFilterExternalMsg) = store.dispatch(messageTransform(msg))

    /** Dispatch an external message synchronously. */
    override suspend fun syncDispatch(msg: SearchFilterExternalMsg) = store.syncDispatch(messageTransform(msg))
}
