/*
 * Wraps a store built by KeemunComponentConnector and exposes it as a Store of employee-filter
 * view state and external messages. Store state becomes view state through
 * params.viewStateTransform, and each incoming message passes through
 * params.externalMessageTransform before reaching the store. The public members forward to a
 * private delegate, so construction order matters: the store first, then the delegate, then the
 * overrides that read it.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.filter.store.EmployeeFilterExternalMsg
import com.solvatec.feature.employees.filter.store.EmployeeFilterViewState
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
import kotlinx.serialization.KSerializer

class EmployeeFilterFeatureConnector(
    private val context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    private val params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeeFilterViewState, EmployeeFilterExternalMsg> {

    /**
     * Property initializers run top to bottom, so this store must exist before storeDelegate reads
     * its scope and state. Inside the factory lambda, `this` is the connector itself, passed as
     * the last Store argument.
     */
    private val store = KeemunComponentConnector(
        context,
        { state -> Store(state, params.storeParams, this) },
        serializer,
        options,
        key,
    )

    /**
     * mapLatest cancels a transform still running when a newer store state arrives.
     * SharingStarted.Lazily starts the mapping at the first subscriber and keeps it alive for as
     * long as store.scope lives. runBlocking holds the constructing thread until the first view
     * state is ready.
     */
    private val storeDelegate = object : Store<EmployeeFilterViewState, EmployeeFilterExternalMsg> {
        override val scope: CoroutineScope = store.scope

        // The initial view state is computed synchronously from the current store state.
        override val state: StateFlow<EmployeeFilterViewState> = store.state
            .mapLatest { params.viewStateTransform(it) }
            .flowOn(Dispatchers.Default)
            .stateIn(store.scope, SharingStarted.Lazily, runBlocking { params.viewStateTransform(store.state.value) })

        override fun dispatch(msg: EmployeeFilterExternalMsg) {
            // The store only ever receives the transformed message, never the external one as
            // passed in.
            store.dispatch(params.externalMessageTransform(msg))
        }

        override suspend fun syncDispatch(msg: EmployeeFilterExternalMsg) {
            store.syncDispatch(params.externalMessageTransform(msg))
        }
    }

    /**
     * These read storeDelegate, so they must stay declared after it; moved above it, they would
     * see it still null during construction.
     */
    override val state: StateFlow<EmployeeFilterViewState> = storeDelegate.state
    override val scope: CoroutineScope = storeDelegate.scope

    override fun dispatch(msg: EmployeeFilterExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: EmployeeFilterExternalMsg) = storeDelegate.syncDispatch(msg)
}
