package com.solvatec.feature.aeroexpress_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchState
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Connects the search store to a Decompose component. The component context, a lifecycle-bound
 * coroutine scope owner and the view-state store are all delegated. The serializer and stateKey
 * go to the connector so it can keep SearchState under that key.
 */
internal class AeroexpressSearchConnector(
    componentContext: ComponentContext,
    stateSerializer: KSerializer<SearchState>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg>,
) : KeemunComponentConnector<SearchViewState, SearchExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(
        lifecycleOwner = componentContext
    ),
    Store<SearchViewState, SearchExternalMsg> by AeroexpressSearchStore(
        store = KeemunComponentConnector(
            componentContext = componentContext,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            serializer = stateSerializer,
            options = options,
            key = stateKey,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
