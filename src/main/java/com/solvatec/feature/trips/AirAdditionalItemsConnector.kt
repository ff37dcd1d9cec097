/*
 * Adapts a Keemun store into a screen-facing Store that exposes AirAdditionalItemsViewState and
 * accepts AirAdditionalItemsExternalMsg. An inner store is built through KeemunComponentConnector,
 * and an anonymous Store wraps it. The wrapper turns each emitted state into a view state with
 * params.viewStateTransform, and converts each incoming message with
 * params.externalMessageTransform before handing it to the inner store. The class's own Store
 * members only forward to that wrapper.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsExternalMsg
import com.solvatec.feature.trips.air_add_service.select_service.store.AirAdditionalItemsViewState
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

internal class AirAdditionalItemsConnector<SState : Any, SMsg : Any>(
    componentContext: ComponentContext,
    startedOptions: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<SState, SMsg, AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg>,
) : KeemunComponentConnector<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg> {

    /**
     * Built once, during construction; the factory lambda receives the saved state and creates the
     * underlying store from params.storeParams.
     */
    private val storeDelegate: Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg> = run {
        val store = KeemunComponentConnector(
            componentContext,
            { savedState -> Store(savedState, params.storeParams, this) },
            startedOptions,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        // mapLatest abandons an unfinished transform when a newer state arrives.
        // SharingStarted.Lazily starts collecting at the first subscriber and keeps collecting
        // while store.scope lives. runBlocking holds the constructing thread until the first view
        // state is ready.
        object : Store<AirAdditionalItemsViewState, AirAdditionalItemsExternalMsg> {
            override val scope: CoroutineScope = store.scope

            // View state is mapped on the default dispatcher; the initial value is computed synchronously.
            override val state: StateFlow<AirAdditionalItemsViewState> = store.state
                .mapLatest(viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    store.scope,
                    SharingStarted.Lazily,
                    runBlocking { viewStateTransform(store.state.value) },
                )

            /**
             * Returns whatever the inner store's dispatch returns, after the message has been
             * converted.
             */
            override fun dispatch(msg: AirAdditionalItemsExternalMsg) =
                store.dispatch(externalMessageTransform(msg))

            override suspend fun syncDispatch(msg: AirAdditionalItemsExternalMsg) =
                store.syncDispatch(externalMessageTransform(msg))
        }
    }

    /**
     * Getters read storeDelegate on each access, so callers get the wrapper's scope and the one
     * shared state flow.
     */
    override val scope: CoroutineScope get() = storeDelegate.scope
    override val state: StateFlow<AirAdditionalItemsViewState> get() = storeDelegate.state

    override fun dispatch(msg: AirAdditionalItemsExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: AirAdditionalItemsExternalMsg) = storeDelegate.syncDispatch(msg)
}
