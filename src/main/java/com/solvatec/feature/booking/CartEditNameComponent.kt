/*
 * Builds the cart edit name feature as a Decompose component that is itself a typed store.
 * KeemunComponentConnector creates an untyped store from saved state and params.storeParams, and
 * CartEditNameStore wraps it, mapping state to view state and external messages to inner messages.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameExternalMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Store members go to the wrapper, so callers never touch the untyped store; the component itself
 * is the last Store argument.
 */
class CartEditNameComponent(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any, Any, CartEditNameViewState, CartEditNameExternalMsg>,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<CartEditNameViewState, CartEditNameExternalMsg> by CartEditNameStore(
        store = KeemunComponentConnector(context, { savedState -> Store(savedState, params.storeParams, this) }, options),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
