/*
 * Builds the employees-list component by handing the ComponentContext, a CoroutineScopeOwner made
 * from that context, and the Store interface to delegates. The Store is a ListEmployeesStateStore
 * over a KeemunComponentConnector, whose store is made from params.storeParams, so view states and
 * external messages go through the transforms in params.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesExternalMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * The delegate is built once at construction, so the transforms in params stay fixed for this
 * connector's life.
 */
internal class ListEmployeesConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ListEmployeesViewState, ListEmployeesExternalMsg> by ListEmployeesStateStore(
        store = KeemunComponentConnector(
            context,
            { state -> Store(state, params.storeParams, this) },
            options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
