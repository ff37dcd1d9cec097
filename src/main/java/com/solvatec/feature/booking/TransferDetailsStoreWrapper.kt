/*
 * Turns an untyped Store<Any, Any> into the typed transfer-details store. Every raw state is
 * passed through transform and cast to TransferDetailsViewState. Every outgoing message is
 * converted by messageTransform first, and the wrapped store's scope is exposed as is.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsExternalMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState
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

// Exposes the feature store as view state and accepts external messages.
internal class TransferDetailsStoreWrapper(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, Any>,
    private val messageTransform: (TransferDetailsExternalMsg) -> Any,
) : Store<TransferDetailsViewState, TransferDetailsExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels an unfinished transform once a newer state arrives, and flowOn moves the
     * transform work to Dispatchers.Default. stateIn shares the result in the store's scope,
     * starting lazily at the first subscriber and then staying active. A non-matching result
     * throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override val state: StateFlow<TransferDetailsViewState> = store.state
        .mapLatest { transform(it) as TransferDetailsViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking {
                // Runs during construction and blocks that thread, so state.value holds a
                // transformed value before anything collects.
                transform(store.state.value) as TransferDetailsViewState
            },
        )

    override fun dispatch(msg: TransferDetailsExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TransferDetailsExternalMsg) = store.syncDispatch(messageTransform(msg))
}
