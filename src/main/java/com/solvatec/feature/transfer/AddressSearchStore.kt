/*
 * Sits between a store typed on Any messages and callers that send
 * TransferAddressSearchExternalMsg. Messages go in through messageTransform, and states come out
 * through the view transform.
 */
package com.solvatec.feature.transfer

import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchExternalMsg
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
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

// Exposes the wrapped store's state through the view transform and maps external messages into it.
internal class AddressSearchStore(
    private val store: Store<TransferAddressSearchState, Any>,
    transform: StateTransform<TransferAddressSearchState, TransferAddressSearchState>,
    private val messageTransform: (TransferAddressSearchExternalMsg) -> Any
) : Store<TransferAddressSearchState, TransferAddressSearchExternalMsg> {

    /**
     * Shares the inner store's scope, so the derived state flow below lives and is cancelled along
     * with it.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * The initial value is computed on the constructing thread with runBlocking, which blocks
     * until the suspending transform returns. Lazily starts collecting only at the first
     * subscriber. mapLatest cancels a transform still running when a newer state arrives, and
     * flowOn runs transforms on Dispatchers.Default.
     */
    override val state: StateFlow<TransferAddressSearchState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    override fun dispatch(msg: TransferAddressSearchExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Applies the same mapping as dispatch, but suspends while the inner store's syncDispatch
     * runs.
     */
    override suspend fun syncDispatch(msg: TransferAddressSearchExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
