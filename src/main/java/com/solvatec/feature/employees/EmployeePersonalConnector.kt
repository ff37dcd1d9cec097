/*
 * Wraps a feature store so callers see only EmployeePersonalViewState and send only
 * EmployeePersonalExternalMsg. Init has KeemunComponentConnector build the inner store from an
 * inline factory lambda, then layers an anonymous Store on top that transforms states outward and
 * messages inward. The connector's dispatch, syncDispatch, state and scope all forward to that
 * wrapper. ComponentContext calls are delegated to the given context.
 */
package com.solvatec.feature.employees

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.employees.personal.store.EmployeePersonalExternalMsg
import com.solvatec.feature.employees.personal.store.EmployeePersonalViewState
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

class EmployeePersonalConnector<State : Any, Msg : Any>(
    private val context: ComponentContext,
    stateSerializer: KSerializer<State>,
    started: KeemunComponentConnector.StartedOptions,
    displayName: String?,
    params: FeatureParams<State, Msg, EmployeePersonalViewState, EmployeePersonalExternalMsg>,
) : KeemunComponentConnector<EmployeePersonalViewState, EmployeePersonalExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<EmployeePersonalViewState, EmployeePersonalExternalMsg> {
    /**
     * Set exactly once in init. The overriding members read it lazily, so they work only once
     * construction has completed.
     */
    private val viewStore: Store<EmployeePersonalViewState, EmployeePersonalExternalMsg>

    override fun dispatch(msg: EmployeePersonalExternalMsg) {
        viewStore.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: EmployeePersonalExternalMsg) {
        viewStore.syncDispatch(msg)
    }

    override val state: StateFlow<EmployeePersonalViewState>
        get() = viewStore.state

    /**
     * Declared here, so it takes precedence over any delegated scope member and exposes the inner
     * store's scope instead.
     */
    override val scope: CoroutineScope
        get() = viewStore.scope

    init {
        // The lambda has no receiver, so this inside it is the connector being constructed. The
        // created Store takes the initial state handed to the lambda and the shared
        // params.storeParams.
        val store = KeemunComponentConnector(
            context,
            { initialState: State ->
                Store(
                    initialState = initialState,
                    params = params.storeParams,
                    scope = this,
                )
            },
            stateSerializer,
            started,
            displayName,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        // mapLatest cancels a pending transform when a newer state arrives, and flowOn moves
        // transform work to Dispatchers.Default. SharingStarted.Lazily begins collection at the
        // first subscriber and never stops before store.scope ends. The runBlocking seed makes
        // construction wait for one transform of the current state.
        viewStore =
            object : Store<EmployeePersonalViewState, EmployeePersonalExternalMsg> {
                override val scope: CoroutineScope = store.scope

                // The initial view state is computed synchronously from the current store state.
                override val state: StateFlow<EmployeePersonalViewState> = store.state
                    .mapLatest(viewStateTransform::invoke)
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        store.scope,
                        SharingStarted.Lazily,
                        runBlocking { viewStateTransform(store.state.value) },
                    )

                // The external message is transformed before the suspending forward, so any
                // failure in externalMessageTransform surfaces here before the inner store sees
                // anything.
                override suspend fun syncDispatch(msg: EmployeePersonalExternalMsg) {
                    store.syncDispatch(externalMessageTransform(msg))
                }

                // Non-suspending twin of syncDispatch with the same message conversion.
                override fun dispatch(msg: EmployeePersonalExternalMsg) {
                    store.dispatch(externalMessageTransform(msg))
                }
            }
    }
}
