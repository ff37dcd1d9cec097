/*
 * Connects the transfer-details feature to a Decompose component context and presents it as a
 * store typed by TransferDetailsViewState and TransferDetailsExternalMsg. At construction it
 * creates the keemun connector from the given serializer, options, key and params, then wraps it
 * in TransferDetailsStoreWrapper. The wrapper converts raw state into view state and external
 * messages into store messages. Scope, state, dispatch and syncDispatch read or call that wrapper,
 * and ComponentContext members are delegated to the context.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsExternalMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

class TransferDetailsComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner,
    Store<TransferDetailsViewState, TransferDetailsExternalMsg> {

    /**
     * Scope owner built from the same context; coroutineScope is re-read from it on each access.
     */
    private val coroutineScopeOwner = CoroutineScopeOwner(context)
    override val coroutineScope: CoroutineScope get() = coroutineScopeOwner.coroutineScope
    private val store: TransferDetailsStoreWrapper

    init {
        // The factory lambda's this is the connector itself, so every created Store gets it along
        // with params.storeParams.
        store = TransferDetailsStoreWrapper(
            store = io.github.quarito.keemun.decompose.KeemunComponentConnector(
                context = context,
                factory = { state -> Store(state, params.storeParams, this) },
                serializer = serializer,
                options = options,
                key = key
            ),
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform
        )
    }

    override val scope: CoroutineScope get() = store.scope
    override val state: StateFlow<TransferDetailsViewState> get() = store.state
    /**
     * Forwards the message unchanged; the wrapper applies externalMessageTransform before the
     * store sees it.
     */
    override fun dispatch(msg: TransferDetailsExternalMsg): Unit = store.dispatch(msg)
    override suspend fun syncDispatch(msg: TransferDetailsExternalMsg) = store.syncDispatch(msg)
}
