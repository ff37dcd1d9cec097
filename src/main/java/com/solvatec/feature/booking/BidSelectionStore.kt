/*
 * Adapts an untyped store to the bid selection view state and message types. Outgoing state runs
 * through transform on Dispatchers.Default, and mapLatest drops an unfinished transform when a
 * newer state arrives. SharingStarted.Lazily starts that collection at the first subscriber and
 * keeps it for the life of the scope. Incoming messages take the other path through
 * messageTransform.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.bidselection.feature.BidSelectionExternalMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState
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
 * If transform returns anything other than a BidSelectionViewState, the casts below throw
 * ClassCastException.
 */
@Suppress("UNCHECKED_CAST")
internal class BidSelectionStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, Any>,
    private val messageTransform: (BidSelectionExternalMsg) -> Any,
) : Store<BidSelectionViewState, BidSelectionExternalMsg> {

    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<BidSelectionViewState> = store.state
        .mapLatest { transform(it) as BidSelectionViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) as BidSelectionViewState },
        )

    override fun dispatch(msg: BidSelectionExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: BidSelectionExternalMsg) =
        store.syncDispatch(messageTransform(msg))
}
