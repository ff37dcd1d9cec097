/*
 * Builds the analytic-select connector, which is a Decompose ComponentContext, a coroutine scope
 * owner and a store of view state and external messages, each role delegated. The store role goes
 * to an AnalyticSelectStoreWrapper that wraps an inner KeemunComponentConnector. That inner
 * connector is built from the context, a store factory over featureParams, the serializer, the
 * started options and the name. The wrapper also receives the feature's view-state and
 * external-message transforms.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectState
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The same context backs both the ComponentContext delegate and the inner connector, so every
 * Store call made here reaches a store tied to this component's context.
 */
class AnalyticSelectKeemunConnector(
    context: ComponentContext,
    serializer: KSerializer<Any>,
    params: KeemunComponentConnector.StartedOptions,
    name: String?,
    featureParams: FeatureParams<AnalyticSelectState, AnalyticSelectMsg, AnalyticSelectViewState, AnalyticSelectExternalMsg>
) : KeemunComponentConnector<AnalyticSelectViewState, AnalyticSelectExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<AnalyticSelectViewState, AnalyticSelectExternalMsg> by AnalyticSelectStoreWrapper(
        store = KeemunComponentConnector(
            context,
            AnalyticSelectStoreFactory(featureParams),
            serializer,
            params,
            name,
        ),
        stateTransform = featureParams.viewStateTransform,
        externalMessageTransform = featureParams.externalMessageTransform,
    )
