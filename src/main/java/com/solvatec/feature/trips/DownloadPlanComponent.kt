package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.download_plan.store.DownloadPlanExternalMsg
import com.solvatec.feature.trips.download_plan.store.DownloadPlanViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * The store is built inline from params.storeParams. Inside storeCreator, this is the scope the
 * lambda receives, not the component. Calls on this component reach the store through the typed
 * connector.
 */
class DownloadPlanComponent(
    componentContext: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any?, Any?, DownloadPlanViewState, DownloadPlanExternalMsg>,
) : KeemunComponentConnector<DownloadPlanViewState, DownloadPlanExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<DownloadPlanViewState, DownloadPlanExternalMsg> by KeemunComponentConnector<Any?, Any?>(
        componentContext = componentContext,
        storeCreator = { state ->
            Store(
                initialState = state,
                params = params.storeParams,
                scope = this,
            )
        },
        startedOptions = options,
    ).let({ store ->
        DownloadPlanStoreConnector(
            store = store,
            params = params.viewStateTransform,
            messageTransform = params.externalMessageTransform
        )
    })
