/*
 * Applies the same wrapping as the filter connector, here for employee job view state, with
 * messages typed as Any. Any object is accepted, and params.externalMessageTransform is left to
 * convert it into a store message.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.job.store.EmployeeJobViewState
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

class EmployeeJobFeatureConnector(
    private val context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    private val params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeeJobViewState, Any> {

    /**
     * This store is declared before storeDelegate because the delegate reads its scope and state
     * while being initialized.
     */
    private val store = KeemunComponentConnector(
        context,
        { state -> Store(state, params.storeParams, this) },
        serializer,
        options,
        key,
    )

    /**
     * View state is recomputed on Dispatchers.Default, and mapLatest drops a stale computation
     * whenever the store emits again. The runBlocking seed blocks the constructing thread until
     * the initial transform finishes.
     */
    private val storeDelegate = object : Store<EmployeeJobViewState, Any> {
        override val scope: CoroutineScope = store.scope

        // The initial view state is computed synchronously from the current store state.
        override val state: StateFlow<EmployeeJobViewState> = store.state
            .mapLatest { params.viewStateTransform(it) }
            .flowOn(Dispatchers.Default)
            .stateIn(store.scope, SharingStarted.Lazily, runBlocking { params.viewStateTransform(store.state.value) })

        // Both dispatch paths convert the message first, so the store only sees transformed
        // messages.
        override fun dispatch(msg: Any) = store.dispatch(params.externalMessageTransform(msg))
        override suspend fun syncDispatch(msg: Any) {
            store.syncDispatch(params.externalMessageTransform(msg))
        }
    }

    /**
     * These members take their values from storeDelegate during construction, so they must remain
     * below its declaration.
     */
    override val state: StateFlow<EmployeeJobViewState> = storeDelegate.state
    override val scope: CoroutineScope = storeDelegate.scope

    override fun dispatch(msg: Any) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: Any) = storeDelegate.syncDispatch(msg)
}
