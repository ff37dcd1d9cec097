package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

/**
 * Connector that binds the employee search store to the component's [ComponentContext] and exposes its view state.
 */
class SearchEmployeesConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchEmployeesViewState, Any> by SearchEmployeesStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = SearchEmployeesStoreFactory(params),
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
