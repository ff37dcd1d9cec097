/*
 * Builds the rates component by stacking RatesStore on a Keemun connector store. That store is
 * created from the Decompose context, a RatesStoreFactory over params, the serializer, the start
 * options and the key.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.rates.store.RatesMsg
import com.solvatec.feature.hotel.rates.store.RatesViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * ComponentContext calls go to context, and scope ownership goes to a CoroutineScopeOwner made
 * from that same context. Every Store call goes to the RatesStore, which applies the view-state
 * and message transforms from params.
 */
internal class RatesComponent(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<RatesViewState, RatesMsg> by RatesStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = RatesStoreFactory(params),
            serializer = serializer,
            startedOptions = options,
            saveStateKey = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
