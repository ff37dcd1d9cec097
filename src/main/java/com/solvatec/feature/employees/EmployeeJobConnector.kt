/*
 * Exposes a feature store to callers only through EmployeeJobViewState and EmployeeJobExternalMsg.
 * Init builds the inner store through KeemunComponentConnector with an EmployeeJobStoreFactory,
 * then wraps it in an anonymous Store. That wrapper maps each inner state to a view state and each
 * external message to the inner Msg type. The connector's own dispatch, syncDispatch, state and
 * scope forward to the wrapper, so calls go connector, wrapper, transform, inner store.
 * ComponentContext calls are delegated to the given context.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.job.store.EmployeeJobExternalMsg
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

class EmployeeJobConnector<State : Any, Msg : Any>(
    private val context: ComponentContext,
    stateSerializer: KSerializer<State>,
    started: KeemunComponentConnector.StartedOptions,
    displayName: String?,
    params: FeatureParams<State, Msg, EmployeeJobViewState, EmployeeJobExternalMsg>,
) : KeemunComponentConnector<EmployeeJobViewState, EmployeeJobExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeeJobViewState, EmployeeJobExternalMsg> {
    /**
     * Assigned once in init. The members below read it on each call, so none of them may run
     * before init has finished.
     */
    private val viewStore: Store<EmployeeJobViewState, EmployeeJobExternalMsg>

    override fun dispatch(msg: EmployeeJobExternalMsg) {
        viewStore.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: EmployeeJobExternalMsg) {
        viewStore.syncDispatch(msg)
    }

    override val state: StateFlow<EmployeeJobViewState>
        get() = viewStore.state

    /**
     * Because this is declared here, it takes precedence over any delegated scope member and
     * returns the inner store's scope.
     */
    override val scope: CoroutineScope
        get() = viewStore.scope

    init {
        val store = KeemunComponentConnector(
            context,
            EmployeeJobStoreFactory(params),
            stateSerializer,
            started,
            displayName,
        )
        // Both transforms are copied into locals once, so the wrapper captures the functions
        // rather than params.
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        // In the wrapper's state, mapLatest drops an unfinished transform when a newer state
        // arrives, and flowOn runs transforms on Dispatchers.Default. SharingStarted.Lazily starts
        // collecting at the first subscriber and keeps going for the life of store.scope. Until
        // then state.value is the runBlocking result, which holds the constructing thread while
        // the transform runs.
        viewStore =
            object : Store<EmployeeJobViewState, EmployeeJobExternalMsg> {
                override val scope: CoroutineScope = store.scope

                // The initial view state is computed synchronously from the current store state.
                override val state: StateFlow<EmployeeJobViewState> = store.state
                    .mapLatest(viewStateTransform::invoke)
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        store.scope,
                        SharingStarted.Lazily,
                        runBlocking { viewStateTransform(store.state.value) },
                    )

                // Converts the message first, then suspends on the inner store's syncDispatch, so
                // the caller resumes only after that call returns.
                override suspend fun syncDispatch(msg: EmployeeJobExternalMsg) {
                    store.syncDispatch(externalMessageTransform(msg))
                }

                // Same conversion as syncDispatch but without suspending; the inner store only
                // ever receives Msg, never EmployeeJobExternalMsg.
                override fun dispatch(msg: EmployeeJobExternalMsg) {
                    store.dispatch(externalMessageTransform(msg))
                }
            }
    }
}
