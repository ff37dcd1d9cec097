/*
 * Wraps a Keemun store for the employee details feature in a Decompose component that exposes only
 * view state and accepts only external messages. The Store delegate is built once, at
 * construction, by an invoked lambda: it creates the inner connector, then wraps it so that states
 * pass through viewStateTransform and incoming messages through externalMessageTransform.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsMsg
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsState
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsStoreParams
import com.solvatec.feature.trips.employees.details.store.EmployeeDetailsViewState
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

internal class EmployeeDetailsConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<
        EmployeeDetailsState,
        EmployeeDetailsViewState,
        EmployeeDetailsMsg,
        EmployeeDetailsExternalMsg,
        Unit,
        Unit,
        EmployeeDetailsStoreParams,
        Unit,
        Unit,
        Unit,
        Unit,
        Unit,
    >,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> by {
        /**
         * The inner connector builds the real store from the state it is handed and
         * params.storeParams. It is reached only through the wrapper below.
         */
        val store = KeemunComponentConnector(
            context,
            { state -> Store(initial = state, params = params.storeParams, scope = this) },
            options,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        object : Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> {
            /**
             * mapLatest cancels a transform still running when a newer state arrives, and the work
             * runs on Dispatchers.Default. Lazily starts collecting at the first subscriber and
             * then keeps collecting while store.scope lives. Until then, value is the initial view
             * state, which runBlocking computes on the constructing thread.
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
             * Both dispatch paths convert the message first, so only EmployeeDetailsExternalMsg
             * values enter through this interface.
             */
            override fun dispatch(msg: EmployeeDetailsExternalMsg) = store.dispatch(externalMessageTransform(msg))
            override suspend fun syncDispatch(msg: EmployeeDetailsExternalMsg) = store.syncDispatch(externalMessageTransform(msg))

        }
    }()
