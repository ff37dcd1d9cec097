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
 * Delegates ComponentContext, scope ownership and the store to separate objects. Messages reach
 * the inner store only after externalMessageTransform, and its state is exposed only after
 * viewStateTransform. SearchFeatureStore applies both.
 */
class SearchFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    storeId: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchViewState, SearchMsg> by SearchFeatureStore(
        KeemunComponentConnector(
            componentContext = context,
            factoryStore = { savedState -> Store(savedState, params.storeParams, this) },
            msgSerializer = serializer,
            startedOptions = options,
            storeId = storeId,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )
