/*
 * Builds the new-rates feature component. Component context and coroutine scope ownership come
 * from the given context. Store calls go to a NewRatesFeatureStore wrapping an untyped store from
 * KeemunComponentConnector. That store's creator builds a Store from the scope and message it
 * receives, plus params.storeParams.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.new_rates.store.NewRatesMsg
import com.solvatec.feature.hotel.new_rates.store.NewRatesViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Only the erased Store type is checked by this cast, so the transforms must match the underlying
 * store's real types.
 */
@Suppress("UNCHECKED_CAST")
public class NewRatesFeatureConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<NewRatesViewState, NewRatesMsg> by NewRatesFeatureStore(
        store = KeemunComponentConnector(
            context = context,
            storeCreator = { scope, message -> Store(message, params.storeParams, scope) },
            options = options,
        ) as Store<Any?, Any>,
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
