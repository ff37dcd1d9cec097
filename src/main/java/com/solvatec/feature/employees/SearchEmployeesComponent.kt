/*
 * Wraps an employee-search feature as a Decompose component. An inner store is created through
 * KeemunComponentConnector and wrapped in SearchEmployeesStore. That wrapper turns its state into
 * SearchEmployeesViewState with params.viewStateTransform and maps incoming messages with
 * params.externalMessageTransform. Context calls go straight to componentContext.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.search.store.SearchEmployeesExternalMsg
import com.solvatec.feature.employees.search.store.SearchEmployeesViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

/**
 * The class has no body because all three interfaces are delegated. Each delegate expression is
 * evaluated once, while this constructor runs, so the connector and its wrapping store share one
 * lifetime with the component.
 */
class SearchEmployeesComponent(
    private val componentContext: ComponentContext,
    serializer: KSerializer<*>?,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> by SearchEmployeesStore(
        store = KeemunComponentConnector(
            componentContext,
            { arg -> Store(arg, params.storeParams, this) },
            serializer,
            options,
            key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
