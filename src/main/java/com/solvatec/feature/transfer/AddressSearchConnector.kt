/*
 * Builds the address search component, which is at once a Decompose component context, a coroutine
 * scope owner and a typed store. The inner store comes from KeemunComponentConnector.
 * AddressSearchStore wraps it and applies params.viewStateTransform to states and
 * params.externalMessageTransform to TransferAddressSearchExternalMsg before dispatch.
 */
package com.solvatec.feature.transfer

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchExternalMsg
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * Delegate expressions are evaluated once at construction, so each connector builds exactly one
 * inner store. stateKey, serializer and options are passed to it unchanged.
 */
internal class AddressSearchConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    stateKey: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TransferAddressSearchState, TransferAddressSearchExternalMsg> by AddressSearchStore(
        store = KeemunComponentConnector(
            componentContext = context,
            store = { Store(state = it, params = params.storeParams, this) },
            serializer = serializer,
            options = options,
            stateKey = stateKey,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
