/*
 * Adapts a Keemun feature store into a typed Store of SearchEmployeesViewState and
 * SearchEmployeesExternalMsg for a Decompose component. The store is built once, in storeDelegate.
 * Each incoming message passes through the external message transform before it reaches the store.
 * Each store state passes through the view state transform on its way out. The class-level scope,
 * state, dispatch and syncDispatch only forward to that delegate, so they depend on storeDelegate
 * having been initialized during construction.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesExternalMsg
import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

private class SearchEmployeesComponentConnector(
    context: ComponentContext,
    startedOptions: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : ComponentContext by context,
    KeemunComponentConnector,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> {

    /**
     * This runs during construction, so the runBlocking below blocks the constructing thread until
     * the first view state has been computed.
     */
    private val storeDelegate: Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> = run {
        val store = KeemunComponentConnector(
            componentContext = context,
            storeCreator = { Store(it, params.storeParams, this) },
            startedOptions = startedOptions,
        )
        val viewStateTransform: StateTransform = params.viewStateTransform
        val messageTransform = params.externalMessageTransform

        // Exposes the feature store as view state and accepts external messages.
        @Suppress("UNCHECKED_CAST")
        object : Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> {
            override val scope: CoroutineScope = store.scope
            /**
             * mapLatest cancels a transform that is still running when a newer store state
             * arrives. Lazily starts collecting only at the first subscriber, so until then
             * state.value stays at the initial value. A transform that returns any other type
             * fails the unchecked cast with a ClassCastException.
             */
            override val state: StateFlow<SearchEmployeesViewState> = store.state
                .mapLatest { viewStateTransform.invoke(it) as SearchEmployeesViewState }
                .flowOn(Dispatchers.Default)
                .stateIn(
                    scope = store.scope,
                    started = SharingStarted.Lazily,
                    initialValue = runBlocking { viewStateTransform(store.state.value) as SearchEmployeesViewState },
                )

            override fun dispatch(msg: SearchEmployeesExternalMsg) =
                store.dispatch(msg = messageTransform(msg))

            override suspend fun syncDispatch(msg: SearchEmployeesExternalMsg) =
                store.syncDispatch(msg = messageTransform(msg))
        }
    }

    override val scope: CoroutineScope
        get() = storeDelegate.scope

    override val state: StateFlow<SearchEmployeesViewState>
        get() = storeDelegate.state

    override suspend fun syncDispatch(msg: SearchEmployeesExternalMsg) =
        storeDelegate.syncDispatch(msg)

    override fun dispatch(msg: SearchEmployeesExternalMsg) {
        storeDelegate.dispatch(msg)
    }
}
