/*
 * Builds the search feature's component. The component context is delegated, and a coroutine scope
 * owner is derived from it. Store calls go to a SearchFeatureStore over an inner Keemun connector,
 * whose untyped Store is created from saved state and params.storeParams and kept under storeId.
 */
package com.solvatec.feature.air_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.air_search.internal.search.feature.SearchMsg
import com.solvatec.feature.air_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * In SearchFeatureStore, params.viewStateTransform maps each inner state to SearchViewState.
 * params.externalMessageTransform converts each SearchMsg before it reaches the inner store.
 */
class SearchFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    storeId: String,
    params: FeatureParams<Any, Any, SearchViewState, SearchMsg>,
) : KeemunComponentConnector<SearchViewState, SearchMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchViewState, SearchMsg> by SearchFeatureStore(
        KeemunComponentConnector(
            componentContext = context,
            storeCreator = { savedState -> Store(savedState, params.storeParams, this) },
            stateSerializer = serializer,
            startedOptions = options,
            stateKey = storeId,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )
