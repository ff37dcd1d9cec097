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
 * Decompose-backed result feature connector.
 */
internal class AirResultFeatureConnectorImpl<State : Any, Msg : Any>(
    context: ComponentContext,
    serializer: KSerializer<State>,
    parameters: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<State, Msg, ResultViewState, ResultMsg>,
) : KeemunComponentConnector<ResultViewState, ResultMsg>, ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ResultViewState, ResultMsg> by AirResultStoreBase(
    store = KeemunComponentConnector(
        context,
        AirResultStoreFactory(featureParams),
        serializer,
        parameters,
        key,
    ),
    transform = featureParams.viewStateTransform,
    messageTransform = featureParams.externalMessageTransform
)
