/*
 * Wires the order booking component: the Decompose context and scope owner are delegated straight
 * through, and Store<OrderViewState, OrderExternalMsg> is served by an OrderStoreDecorator around
 * the untyped store built by KeemunComponentConnector.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.order.feature.OrderExternalMsg
import com.solvatec.feature.booking.order.feature.OrderViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * The storeFactory lambda creates the inner store from a starting state and params.storeParams,
 * and the decorator then applies params' view-state and message transforms.
 */
class OrderComponentConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams
): KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<OrderViewState, OrderExternalMsg> by OrderStoreDecorator(
        KeemunComponentConnector(
            context = context,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            options = options,
        ),
        params.viewStateTransform,
        params.externalMessageTransform
    )
