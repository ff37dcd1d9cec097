/*
 * Connects the search-result feature to a Decompose component. A keemun connector builds the store
 * from any saved state and params.storeParams, and snapshots it with the given serializer under
 * key using the given start options. That store is then wrapped so that state reads go through
 * params.viewStateTransform and dispatches go through params.externalMessageTransform.
 */
package com.solvatec.feature.transfer

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.transfer.search_result.store.SearchResultExternalMsg
import com.solvatec.feature.transfer.search_result.store.SearchResultState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.serialization.KSerializer

/**
 * Declares no members of its own. The component context, the coroutine scope ownership and every
 * Store call are delegated, and Store calls go to the wrapping store built in the constructor
 * arguments.
 */
public class TransferSearchResultConnector(
    component: ComponentContext,
    serializer: KSerializer<SearchResultState>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<SearchResultState, SearchResultExternalMsg, SearchResultState, SearchResultExternalMsg>,
) : KeemunComponentConnector,
    ComponentContext by component,
    CoroutineScopeOwner by CoroutineScopeOwner(component),
    Store<SearchResultState, SearchResultExternalMsg> by TransferSearchResultStore(
        store = KeemunComponentConnector(
            containerContext = component,
            featureAssembly = { savedState, scope ->
                Store(previousState = savedState, params = params.storeParams, coroutineScope = scope)
            },
            snapshotSerializer = serializer,
            startedOptions = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
