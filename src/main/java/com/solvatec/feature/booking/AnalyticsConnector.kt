/*
 * Exposes a keemun store for the analytics feature in terms of view states and external messages
 * rather than the store's own types. A component connector is built with a factory lambda that
 * makes the store from the initial state it is handed. An anonymous Store adapter then maps every
 * store state through viewStateTransform and every outgoing message through
 * externalMessageTransform. The class implements Store itself and forwards each member to that
 * adapter, which is built during construction before any member can be read.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.analytics.feature.AnalyticsExternalMsg
import com.solvatec.feature.booking.analytics.feature.AnalyticsViewState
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

public class AnalyticsConnector(
    componentContext: ComponentContext,
    stateKeeperSerializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams,
) : KeemunComponentConnector<AnalyticsViewState, AnalyticsExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<AnalyticsViewState, AnalyticsExternalMsg> {

    /**
     * The factory lambda receives the initial state from the connector and passes this class as
     * the store's third argument.
     */
    private val connectedStore: Store<AnalyticsViewState, AnalyticsExternalMsg> =
        KeemunComponentConnector(
            componentContext,
            { initialState -> Store(initialState, params.storeParams, this) },
            stateKeeperSerializer,
            options,
            key,
        ).let { store ->
            val viewStateTransform = params.viewStateTransform
            val externalMessageTransform = params.externalMessageTransform
            // mapLatest cancels a transform that is still running when a newer store state
            // arrives. SharingStarted.Lazily starts collecting the store at the first subscriber
            // and keeps collecting until store.scope ends.
            object : Store<AnalyticsViewState, AnalyticsExternalMsg> {
                // The initial view state is computed synchronously so the flow has a value right away.
                override val state: StateFlow<AnalyticsViewState> = store.state
                    .mapLatest(viewStateTransform::invoke)
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        scope = store.scope,
                        started = SharingStarted.Lazily,
                        initialValue = runBlocking { viewStateTransform.invoke(store.state.value) },
                    )

                /**
                 * The adapter shares the inner store's scope, so cancelling that scope also stops
                 * the collection launched by stateIn.
                 */
                override val scope: CoroutineScope = store.scope
                override fun dispatch(msg: AnalyticsExternalMsg) {
                    store.dispatch(externalMessageTransform(msg))
                }

                override suspend fun syncDispatch(msg: AnalyticsExternalMsg) {
                    store.syncDispatch(externalMessageTransform(msg))
                }
            }
        }

    override val state: StateFlow<AnalyticsViewState> get() = connectedStore.state
    override val scope: CoroutineScope get() = connectedStore.scope
    override fun dispatch(msg: AnalyticsExternalMsg) = connectedStore.dispatch(msg)
    override suspend fun syncDispatch(msg: AnalyticsExternalMsg) = connectedStore.syncDispatch(msg)
}
