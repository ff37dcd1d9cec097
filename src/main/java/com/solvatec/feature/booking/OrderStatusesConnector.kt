/*
 * Exposes the price-less order-statuses feature as a Decompose component that is also a Store of
 * OrderStatusesViewState and ExternalMsg. It builds an inner Keemun connector on the same
 * component context and wraps it in OrderStatusesStore. Every Store member is then forwarded to
 * that wrapper, so callers see mapped view state and send external messages only.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.orderstatuses.feature.ExternalMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

class OrderStatusesConnector(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<OrderStatusesViewState, ExternalMsg> {

    /**
     * The factory lambda builds the inner store from the state it is given plus
     * params.storeParams, and the two transforms from params are handed to the wrapper.
     */
    private val store: Store<OrderStatusesViewState, ExternalMsg> = OrderStatusesStore(
        KeemunComponentConnector(
            componentContext,
            { previousState -> Store(previousState, params.storeParams, this) },
            options,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )

    /**
     * This is a getter, so each read goes to the wrapper's scope instead of holding a copy.
     */
    override val scope: CoroutineScope get() = store.scope

    override val state: StateFlow<OrderStatusesViewState> get() = store.state

    /**
     * The message is passed through unchanged; the wrapper maps it to the inner message type.
     */
    override fun dispatch(msg: ExternalMsg) {
        store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: ExternalMsg) {
        store.syncDispatch(msg)
    }
}
