/*
 * Adapts a Keemun feature store into a typed Store of SelectEmployeeViewState and
 * SelectEmployeeExternalMsg for a Decompose component. Unlike a plain connector, it hands the
 * state serializer to the connector and uses the parameters string as the state key. Messages are
 * rewritten by the external message transform before they reach the store, and store states are
 * mapped to view states on the way out. The class's own scope, state and dispatch methods only
 * forward to storeDelegate, which is built once during construction.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeExternalMsg
import com.solvatec.feature.booking.employee_select.feature.SelectEmployeeViewState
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
import kotlinx.serialization.KSerializer

private class SelectEmployeeComponentConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    startedOptions: KeemunComponentConnector.StartedOptions,
    parameters: String,
    params: FeatureParams,
) : ComponentContext by context,
    KeemunComponentConnector,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SelectEmployeeViewState, SelectEmployeeExternalMsg> {

    /**
     * The serializer and stateKey tie the store's state to the given parameters string. The
     * initial state handed to storeCreator arrives untyped as Any?.
     */
    private val storeDelegate: Store<SelectEmployeeViewState, SelectEmployeeExternalMsg> =
        KeemunComponentConnector(
            componentContext = context,
            storeCreator = { state: Any? -> Store(state, params.storeParams, this) },
            stateSerializer = serializer,
            startedOptions = startedOptions,
            stateKey = parameters,
        ).let { store ->
            val viewStateTransform: StateTransform = params.viewStateTransform
            val messageTransform = params.externalMessageTransform
            // Exposes the feature store as view state and accepts external messages.
            @Suppress("UNCHECKED_CAST")
            object : Store<SelectEmployeeViewState, SelectEmployeeExternalMsg> {

                override val scope: CoroutineScope = store.scope

                /**
                 * Newer store states cancel any transform still in flight, and collection starts
                 * only at the first subscriber. The initial value is computed synchronously by
                 * runBlocking, which blocks construction until it is ready. A transform result of
                 * the wrong type throws a ClassCastException at the cast.
                 */
                override val state: StateFlow<SelectEmployeeViewState> = store.state
                    .mapLatest { viewStateTransform.invoke(it) as SelectEmployeeViewState }
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        scope = store.scope,
                        started = SharingStarted.Lazily,
                        initialValue = runBlocking { viewStateTransform(store.state.value) as SelectEmployeeViewState },
                    )

                override fun dispatch(msg: SelectEmployeeExternalMsg) {
                    store.dispatch(msg = messageTransform(msg))
                }

                /**
                 * This suspends until the wrapped store's syncDispatch returns, and it applies the
                 * same message transform as dispatch.
                 */
                override suspend fun syncDispatch(msg: SelectEmployeeExternalMsg) {
                    store.syncDispatch(msg = messageTransform(msg))
                }
            }
        }

    override val scope: CoroutineScope
        get() = storeDelegate.scope

    override val state: StateFlow<SelectEmployeeViewState>
        get() = storeDelegate.state

    override suspend fun syncDispatch(msg: SelectEmployeeExternalMsg) {
        storeDelegate.syncDispatch(msg)
    }

    override fun dispatch(msg: SelectEmployeeExternalMsg) {
        storeDelegate.dispatch(msg)
    }
}
