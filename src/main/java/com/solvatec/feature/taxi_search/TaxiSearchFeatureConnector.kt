package com.solvatec.feature.taxi_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.taxi_search.store.TaxiSearchExternalMsg
import com.solvatec.feature.taxi_search.store.TaxiSearchMsg
import com.solvatec.feature.taxi_search.store.TaxiSearchState
import com.solvatec.feature.taxi_search.store.TaxiSearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Binds the feature store to the component context and exposes it
 * through the view state and external message transforms.
 */
@Suppress("FunctionName")
internal fun TaxiSearchFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<TaxiSearchState>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<TaxiSearchState, TaxiSearchMsg, TaxiSearchViewState, TaxiSearchExternalMsg>,
): KeemunComponentConnector<TaxiSearchViewState, TaxiSearchExternalMsg> =
    object : KeemunComponentConnector<TaxiSearchViewState, TaxiSearchExternalMsg>,
        ComponentContext by context,
        CoroutineScopeOwner by CoroutineScopeOwner(context),
        Store<TaxiSearchViewState, TaxiSearchExternalMsg> by MappedStore(
            store = KeemunComponentConnector(
                context = context,
                storeFactory = { state ->
                    Store(
                        initialState = state,
                        params = params.storeParams,
                        scope = this,
                    )
                },
                serializer = serializer,
                options = options,
                key = stateKey,
            ),
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform,
        ) {}
