/*
 * Wires the approvals list store into a Decompose component so callers see only view state and
 * external messages. KeemunComponentConnector creates the inner store from any saved state and
 * `params.storeParams`, and starts it as `options` says. TransformedStore then wraps that store
 * with `params.viewStateTransform` and `params.externalMessageTransform`. The component context
 * and a scope owner built from it are delegated too.
 */
package com.solvatec.feature.approvals

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.approvals.list.store.ApprovalsListExternalMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListState
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Only the `Store` interface is delegated to the TransformedStore, so callers of `state` and
 * `dispatch` never reach the inner state or message types.
 */
internal class ApprovalsFeatureConnector(
    private val context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<
            ApprovalsListState,
            ApprovalsListMsg,
            ApprovalsListViewState,
            ApprovalsListExternalMsg
            >,
) : KeemunComponentConnector<ApprovalsListViewState, ApprovalsListExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ApprovalsListViewState, ApprovalsListExternalMsg> by TransformedStore(
        store = KeemunComponentConnector(
            context,
            { savedState -> Store(savedState, params.storeParams, this) },
            options
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
