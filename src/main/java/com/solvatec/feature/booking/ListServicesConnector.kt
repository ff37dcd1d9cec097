package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.list.feature.ListExternalMsg
import com.solvatec.feature.booking.list.feature.ListViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Connector that binds a feature [Store] to a Decompose [ComponentContext]
 * and exposes it as a [Store] of [ListViewState] and [ListExternalMsg].
 *
 * @param context The ComponentContext the connector is tied to.
 * @param options The start options for the connector.
 * @param params The feature parameters used to build the store and its transforms.
 */
internal class ListServicesConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ListViewState, ListExternalMsg> by ListServicesStateStore(
        store = KeemunComponentConnector(
            context,
            { state ->
                Store(
                    state,
                    params.storeParams,
                    this,
                )
            },
            options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
