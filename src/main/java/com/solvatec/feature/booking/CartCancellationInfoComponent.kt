/*
 * Builds the cart cancellation info feature as a Decompose component that is itself a typed store.
 * KeemunComponentConnector creates an untyped store from saved state and params.storeParams, and
 * CartCancellationInfoStore wraps it to turn inner state into view state and external messages
 * into inner messages.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Every Store member is delegated to the wrapper, so callers see only view state and external
 * messages; the component itself is passed as the last Store argument.
 */
class CartCancellationInfoComponent(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any, Any, CartCancellationInfoViewState, CartCancellationInfoExternalMsg>,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<CartCancellationInfoViewState, CartCancellationInfoExternalMsg> by CartCancellationInfoStore(
        store = KeemunComponentConnector(context, { savedState -> Store(savedState, params.storeParams, this) }, options),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
