package com.solvatec.feature.aeroexpress_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultState
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Connects the result store to a Decompose component. The component context, a lifecycle-bound
 * coroutine scope owner and the view-state store are all delegated. No serializer or key is
 * passed, so result state is not kept by the connector.
 */
internal class AeroexpressResultConnector(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<ResultState, ResultMsg, ResultViewState, ResultExternalMsg>,
) : KeemunComponentConnector<ResultViewState, ResultExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(
        lifecycleOwner = componentContext
    ),
    Store<ResultViewState, ResultExternalMsg> by AeroexpressResultStore(
        store = KeemunComponentConnector(
            componentContext = componentContext,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
