/*
 * Exposes the bid selection feature as a Decompose component that is also a typed store. The
 * constructor builds an untyped store through KeemunComponentConnector from the context,
 * serializer, options and key. It wraps that store in BidSelectionStore, which converts messages
 * inward and state outward. Dispatches, state and scope are forwarded to that wrapper, while
 * coroutineScope comes from a separate CoroutineScopeOwner.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.bidselection.feature.BidSelectionExternalMsg
import com.solvatec.feature.booking.bidselection.feature.BidSelectionViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

public class BidSelectionComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<Any, Any, BidSelectionViewState, BidSelectionExternalMsg>,
) : KeemunComponentConnector<BidSelectionViewState, BidSelectionExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner,
    Store<BidSelectionViewState, BidSelectionExternalMsg> {
    private val scopeOwner = CoroutineScopeOwner(context)
    /**
     * The factory lambda hands the connector itself to Store as its third argument. scope and
     * state below read this property during construction, and Kotlin initializes properties in
     * declaration order, so it must stay above them.
     */
    private val store: Store<BidSelectionViewState, BidSelectionExternalMsg> = BidSelectionStore(
        store = KeemunComponentConnector(
            context = context,
            factory = { initial -> Store(initial, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
    override val coroutineScope: CoroutineScope get() = scopeOwner.coroutineScope
    override fun dispatch(msg: BidSelectionExternalMsg) = store.dispatch(msg)
    override suspend fun syncDispatch(msg: BidSelectionExternalMsg) = store.syncDispatch(msg)
    override val scope: CoroutineScope = store.scope
    override val state: StateFlow<BidSelectionViewState> = store.state
}
