/*
 * Builds a trip detail component that is itself a typed store. Context and scope behaviour are
 * delegated to the given context. KeemunComponentConnector starts an untyped store from a
 * DetailsStoreFactory built with params, and DetailsStoreConnector wraps that store so callers
 * read TripDetailViewState and send TripDetailExternalMsg.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.trip_detail.store.TripDetailExternalMsg
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * The connector and its transforms are fixed at construction, and every message passes through
 * externalMessageTransform before reaching the untyped store.
 */
class DetailsComponent constructor(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any?, Any?, TripDetailViewState, TripDetailExternalMsg>,
) : KeemunComponentConnector<TripDetailViewState, TripDetailExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<TripDetailViewState, TripDetailExternalMsg> by KeemunComponentConnector(
        componentContext = componentContext,
        storeFactory = DetailsStoreFactory(params),
        options = options,
    ).let({ store ->
        DetailsStoreConnector(
            store = store,
            params = params.viewStateTransform,
            messageTransform = params.externalMessageTransform
        )
    })
