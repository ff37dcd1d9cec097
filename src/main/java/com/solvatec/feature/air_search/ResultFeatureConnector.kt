/*
 * Builds the result feature's component. The component context is delegated as is, and the
 * coroutine scope owner is created from that same context. State and messages go through a
 * ResultFeatureStore that wraps an inner Keemun connector. That connector creates its untyped
 * Store from saved state and params.storeParams, and it is saved under storeId with the given
 * serializer.
 */
package com.solvatec.feature.air_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.air_search.internal.result.feature.ResultMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The wrapper receives params.viewStateTransform and params.externalMessageTransform. These
 * translate between the untyped inner store and ResultViewState and ResultMsg.
 */
class ResultFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    options: KeemunComponentConnector.StartedOptions,
    storeId: String,
    params: FeatureParams<Any, Any, ResultViewState, ResultMsg>,
) : KeemunComponentConnector<ResultViewState, ResultMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ResultViewState, ResultMsg> by ResultFeatureStore(
        KeemunComponentConnector(
            context = context,
            storeFactory = { savedState -> Store(savedState, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = storeId,
        ),
        params.viewStateTransform,
        params.externalMessageTransform,
    )
