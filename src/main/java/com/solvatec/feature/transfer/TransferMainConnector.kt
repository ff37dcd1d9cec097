/*
 * Connects the main transfer feature to a Decompose component, delegating component behaviour to
 * the given context and coroutine-scope ownership to a CoroutineScopeOwner built from it. All
 * store behaviour is forwarded to a TransferMainStore. That wrapper sits over a store created
 * through KeemunComponentConnector with TransferMainStoreFactory, and it applies the params'
 * view-state and external-message transforms.
 */
package com.solvatec.feature.transfer

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.transfer.main.store.TransferMainExternalMsg
import com.solvatec.feature.transfer.main.store.TransferMainState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The inner store's cast to the main-feature state and message types is unchecked, so a mismatch
 * shows up only when values are later read or dispatched.
 */
internal class TransferMainConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    // The connector's store is wrapped so that it exposes the view state and accepts external messages.
    Store<TransferMainState, TransferMainExternalMsg> by TransferMainStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = TransferMainStoreFactory(params),
            serializer = serializer,
            options = options,
            key = key
        ) as Store<TransferMainState, TransferMainExternalMsg>,
        viewStateTransform = params.viewStateTransform,
        externalMessageTransform = params.externalMessageTransform,
    )
