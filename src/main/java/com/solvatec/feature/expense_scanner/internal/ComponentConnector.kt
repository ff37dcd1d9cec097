/*
 * Ties a keemun feature store to a Decompose ComponentContext. KeemunComponentConnector creates
 * the underlying Store from any saved state, the params' store settings and this connector, and
 * starts it according to options. ComponentStore wraps that store, so callers see ViewState and
 * dispatch ExternalMsg through the params' transforms. Calls on the context and coroutine scope
 * are delegated to the given context.
 */
package com.solvatec.feature.expense_scanner.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.expense_scanner.internal.feature.ExternalMsg
import com.solvatec.feature.expense_scanner.internal.feature.Msg
import com.solvatec.feature.expense_scanner.internal.feature.State
import com.solvatec.feature.expense_scanner.internal.feature.ViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

internal class ComponentConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<State, Msg, ViewState, ExternalMsg>,
) : KeemunComponentConnector<ViewState, ExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ViewState, ExternalMsg> by ComponentStore(
        store = KeemunComponentConnector(
            componentContext = context,
            storeCreator = { savedState -> Store(savedState, params.storeParams, this) },
            startedOptions = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
