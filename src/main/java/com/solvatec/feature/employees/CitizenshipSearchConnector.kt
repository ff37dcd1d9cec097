/*
 * Wires the citizenship search feature into a Decompose component by delegation: component
 * context, lifecycle-bound coroutine scope and store behaviour each come from a delegate. The
 * typed store wraps an untyped Keemun store built from the feature's store factory, so view states
 * and messages pass through the feature params' transforms.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchExternalMsg
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The CoroutineScopeOwner is built from the same context, so its scope follows this component's
 * lifecycle.
 */
internal class CitizenshipSearchConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    debugKey: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(lifecycleOwner = context),
    Store<CitizenshipSearchViewState, CitizenshipSearchExternalMsg> by CitizenshipSearchStore(
        store = KeemunComponentConnector(
            context,
            CitizenshipSearchStoreFactory(params),
            serializer,
            options,
            debugKey,
        ),
        viewStateTransform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
