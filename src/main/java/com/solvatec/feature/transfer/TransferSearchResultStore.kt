/*
 * Decorates a search-result store by passing its state through a suspending transform and each
 * outgoing message through a mapping before it reaches the wrapped store. The transformed flow
 * runs on Dispatchers.Default, lives in the wrapped store's scope and starts collecting only when
 * it is first subscribed to.
 */
package com.solvatec.feature.transfer

import com.solvatec.feature.transfer.search_result.store.SearchResultExternalMsg
import com.solvatec.feature.transfer.search_result.store.SearchResultState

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

internal class TransferSearchResultStore(
    private val store: Store<SearchResultState, SearchResultExternalMsg>,
    transform: StateTransform<SearchResultState, SearchResultState>,
    private val messageTransform: (SearchResultExternalMsg) -> SearchResultExternalMsg,
) : Store<SearchResultState, SearchResultExternalMsg> {

    /**
     * Reuses the wrapped store's scope, which also hosts the stateIn sharing coroutine below, so
     * cancelling that scope stops the transformed state flow.
     */
    override val scope: CoroutineScope = store.scope

    // The initial value is computed synchronously from the wrapped store's current state.
    override val state: StateFlow<SearchResultState> = store.state
        .mapLatest { transform.invoke(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform.invoke(store.state.value) })

    /**
     * Applies messageTransform before forwarding, so the wrapped store never receives an unmapped
     * message on this path.
     */
    override fun dispatch(msg: SearchResultExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Maps the message the same way and then suspends for as long as the wrapped store's
     * syncDispatch does.
     */
    override suspend fun syncDispatch(msg: SearchResultExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
