/*
 * Adapts a store that has its own state and message types to a Store of SearchViewState and
 * SearchExternalMsg. State is mapped through transform on Dispatchers.Default and shared lazily in
 * the inner store's scope, which is also exposed as scope. dispatch and syncDispatch convert each
 * external message with messageTransform and pass it on.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.search.feature.SearchExternalMsg
import com.solvatec.feature.hotel.search.feature.SearchViewState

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

class MappedStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, SearchViewState>,
    private val messageTransform: (SearchExternalMsg) -> Msg,
) : Store<SearchViewState, SearchExternalMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest cancels a transform still running when a newer store state arrives, so only the
     * latest state becomes view state.
     */
    override val state: StateFlow<SearchViewState> = store.state
        .mapLatest { transform.invoke(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The first view state is computed synchronously from the current store state.
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    override fun dispatch(msg: SearchExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: SearchExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
