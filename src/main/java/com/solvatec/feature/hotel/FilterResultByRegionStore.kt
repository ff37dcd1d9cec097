/*
 * Adapts an untyped Store into a Store of FilterByRegionViewState and FilterByRegionMsg. Each
 * message is converted by messageTransform before it reaches the wrapped store, and the wrapped
 * store's states are mapped through transform on Dispatchers.Default into a StateFlow shared in
 * the wrapped store's scope.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * mapLatest cancels a transform still running when a newer store state arrives, and
 * SharingStarted.Lazily begins collecting only at the first subscriber; until then state.value is
 * the runBlocking result, computed on the constructing thread.
 */
class FilterResultByRegionStore(
    private val store: Store<FilterByRegionViewState, Any?>,
    transform: StateTransform,
    private val messageTransform: (FilterByRegionMsg) -> Any?,
) : Store<FilterByRegionViewState, FilterByRegionMsg> {
    override val scope = store.scope

    // The initial view state is computed synchronously from the store's current state.
    override val state = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    override fun dispatch(msg: FilterByRegionMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: FilterByRegionMsg) = store.syncDispatch(messageTransform(msg))
}
