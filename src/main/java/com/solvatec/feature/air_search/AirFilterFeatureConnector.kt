package com.solvatec.feature.air_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.air_search.internal.filter.feature.FilterMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.serialization.KSerializer

/**
 * Decompose-backed filter feature connector.
 *
 * The connector wires together:
 * - a [KeemunComponentConnector] for store lifecycle and saved-state integration;
 * - a [CoroutineScopeOwner] tied to the Decompose lifecycle;
 * - a delegated view-state [Store] built by [AirFilterStoreBase].
 */
internal class AirFilterFeatureConnectorImpl<State : Any, Msg : Any>(
    context: ComponentContext,
    serializer: KSerializer<State>,
    parameters: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<State, Msg, FilterViewState, FilterMsg>,
) : KeemunComponentConnector<FilterViewState, FilterMsg>, ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<FilterViewState, FilterMsg> by AirFilterStoreBase(
    store = KeemunComponentConnector(
        context,
        AirFilterStoreFactory(featureParams),
        serializer,
        parameters,
        key
    ),
    transform = featureParams.viewStateTransform,
    messageTransform = featureParams.externalMessageTransform
)
