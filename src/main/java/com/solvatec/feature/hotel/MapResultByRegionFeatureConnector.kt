/*
 * Connects a Decompose component context to a Keemun store for the map-by-region feature and
 * exposes it as a store of typed view states and external messages. The class takes
 * component-context behaviour from the given context and gets its coroutine scope owner from it.
 * It hands every Store call to a MapResultByRegionFeatureStore, which wraps an untyped store built
 * by KeemunComponentConnector. That store is made with the serializer, options and key, and the
 * view-state and message transforms come from params.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionExternalMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionMsg
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionState
import com.solvatec.feature.hotel.result.map.store.MapResultByRegionViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.serialization.KSerializer

/**
 * The connector is cast to Store<Any?, Any> so the feature store can run its own transforms. Only
 * the erased Store type is checked at runtime, never the type arguments.
 */
@Suppress("UNCHECKED_CAST")
public class MapResultByRegionFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<MapResultByRegionState>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<MapResultByRegionState, MapResultByRegionMsg, MapResultByRegionViewState, MapResultByRegionExternalMsg>,
) : KeemunComponentConnector<MapResultByRegionViewState, MapResultByRegionExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<MapResultByRegionViewState, MapResultByRegionExternalMsg> by MapResultByRegionFeatureStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = key,
        ) as Store<Any?, Any>,
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
