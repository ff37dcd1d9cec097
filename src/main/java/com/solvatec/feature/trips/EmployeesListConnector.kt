/*
 * Adapts the employees list feature store into a Decompose component connector that publishes a
 * derived view state and takes external messages. Construction invokes a lambda once to build the
 * inner connector and a wrapper object, and the class delegates its Store interface to that
 * wrapper. The wrapper reuses the inner store's scope for the derived flow, so collection stops
 * when that scope ends.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.employees.list.store.EmployeesListExternalMsg
import com.solvatec.feature.trips.employees.list.store.EmployeesListMsg
import com.solvatec.feature.trips.employees.list.store.EmployeesListState
import com.solvatec.feature.trips.employees.list.store.EmployeesListStoreParams
import com.solvatec.feature.trips.employees.list.store.EmployeesListViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class EmployeesListConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<
        EmployeesListState,
        EmployeesListViewState,
        EmployeesListMsg,
        EmployeesListExternalMsg,
        Unit,
        Unit,
        EmployeesListStoreParams,
        Unit,
        Unit,
        Unit,
        Unit,
        Unit,
    >,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeesListViewState, EmployeesListExternalMsg> by {
        /**
         * The factory lambda receives the starting state and creates the store with
         * params.storeParams. Nothing outside this wrapper holds the inner connector.
         */
        val store = KeemunComponentConnector(
            context,
            { state -> Store(initial = state, params = params.storeParams, scope = this) },
            options,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        object : Store<EmployeesListViewState, EmployeesListExternalMsg> {
            /**
             * If a state arrives while the previous one is still being transformed, mapLatest
             * drops the older result. stateIn needs a value before any emission, so the current
             * inner state is transformed synchronously with runBlocking. This blocks the caller of
             * the constructor until viewStateTransform returns.
             */
            override val state = store.state
                .mapLatest(viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = store.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { viewStateTransform(store.state.value) },
                )
            override val scope = store.scope
            /**
             * Every message is mapped to an EmployeesListMsg by externalMessageTransform before
             * reaching the inner store, in both the fire-and-forget and the suspending path.
             */
            override fun dispatch(msg: EmployeesListExternalMsg) = store.dispatch(externalMessageTransform(msg))
            override suspend fun syncDispatch(msg: EmployeesListExternalMsg) = store.syncDispatch(externalMessageTransform(msg))

        }
    }()
