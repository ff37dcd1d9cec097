/*
 * Builds the main transfer component the same way as AddressSearchConnector, but for
 * TransferMainState with untyped Any messages. The store built by KeemunComponentConnector is
 * wrapped in MainStore. MainStore applies params.viewStateTransform to states and
 * params.externalMessageTransform to every dispatched message.
 */
package com.solvatec.feature.transfer

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.transfer.main.store.TransferMainState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Each delegate is created once when the connector is constructed, so one inner store exists per
 * connector.
 */
internal class MainConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TransferMainState, Any> by MainStore(
        store = KeemunComponentConnector(
            componentContext = context,
            store = { Store(state = it, params = params.storeParams, this) },
            serializer = serializer,
            options = options,
            stateKey = stateKey
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform
    )
