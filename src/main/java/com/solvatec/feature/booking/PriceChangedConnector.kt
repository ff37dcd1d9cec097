/*
 * Exposes the price-changed feature as a Decompose component that is itself a Store of
 * PriceChangedViewState and PriceChangedExternalMsg. It creates an inner Keemun connector over the
 * same component context and wraps it in PriceChangedStore, which maps state outward and messages
 * inward. Scope, state and both dispatch calls are forwarded to that wrapper.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.pricechanged.store.PriceChangedExternalMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class PriceChangedConnector(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<PriceChangedViewState, PriceChangedExternalMsg> {

    /**
     * The factory lambda builds the inner store from the state it receives and params.storeParams,
     * while params supplies the view-state and external-message transforms for the wrapper.
     */
    private val store: Store<PriceChangedViewState, PriceChangedExternalMsg> = PriceChangedStore(
        KeemunComponentConnector(
            componentContext,
            { previousState -> Store(previousState, params.storeParams, this) },
            options,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )

    /**
     * This is a getter, so every read is delegated to the wrapper, which in turn reuses the inner
     * store's scope.
     */
    override val scope: CoroutineScope get() = store.scope

    override val state: StateFlow<PriceChangedViewState> get() = store.state

    /**
     * The message is forwarded as is; conversion to the inner message type happens in the wrapper.
     */
    override fun dispatch(msg: PriceChangedExternalMsg) {
        store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: PriceChangedExternalMsg) {
        store.syncDispatch(msg)
    }
}
