/*
 * Assembles a feature connector through class delegation. The Decompose context supplies lifecycle
 * and saved-state access, and a CoroutineScopeOwner built from the same context supplies the
 * scope. The Store side is a ComponentStore wrapped around a KeemunComponentConnector, whose
 * storeFactory builds the inner store from the restored state and storeParams. ComponentStore then
 * maps that store's ListState to ListViewState with viewStateTransform.
 */
package com.solvatec.feature.train_list.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListState
import com.solvatec.feature.train_list.internal.feature.ListViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * M is the inner store's message type, and the caller's externalMessageTransform fixes it.
 */
internal class ComponentConnector<M : Any>(
    context: ComponentContext,
    serializer: KSerializer<ListState>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<ListState, M, ListViewState, ListExternalMsg>,
) : KeemunComponentConnector<ListViewState, ListExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ListViewState, ListExternalMsg> by ComponentStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { savedState -> Store(savedState, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
