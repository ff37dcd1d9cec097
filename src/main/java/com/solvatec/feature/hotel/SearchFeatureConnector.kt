/*
 * Builds a search connector in two layers. An inner KeemunComponentConnector creates a Store from
 * the previous state and featureParams.storeParams, and the public Store is that store wrapped in
 * MappedStore with the params' view-state and external-message transforms. ComponentContext and
 * the coroutine-scope owner are delegated to the given context.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.search.feature.SearchExternalMsg
import com.solvatec.feature.hotel.search.feature.SearchViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.serialization.KSerializer

/**
 * Only the inner store uses the State and Msg type arguments; every caller sees search view state
 * and search external messages.
 */
class SearchFeatureConnector<State : Any, Msg : Any>(
    componentContext: ComponentContext,
    stateSerializer: KSerializer<State>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    key: String,
    featureParams: FeatureParams<State, Msg, SearchViewState, SearchExternalMsg>,
) : KeemunComponentConnector<SearchViewState, SearchExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<SearchViewState, SearchExternalMsg> by MappedStore(
        store = KeemunComponentConnector(
            componentContext,
            { previousState -> Store(previousState, featureParams.storeParams, this) },
            stateSerializer,
            startedOptions,
            key,
        ),
        transform = featureParams.viewStateTransform,
        messageTransform = featureParams.externalMessageTransform,
    )
