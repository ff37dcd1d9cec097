/*
 * Presents the trips filter feature as one object that is a component context, a connector, a
 * coroutine-scope owner and a Store. Each interface member is forwarded by hand to one of three
 * private delegates. The inner store maps the connector's state through the params' view-state
 * transform on Dispatchers.Default. It also maps each incoming external message through the
 * message transform before dispatching it.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.ComponentContextFactory
import com.arkivanov.essenty.backhandler.BackHandler
import com.arkivanov.essenty.backhandler.BackHandlerOwner
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.instancekeeper.InstanceKeeperOwner
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperOwner
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterExternalMsg
import com.solvatec.feature.trips.new_filter.filter.store.TripsFilterViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.KSerializer

public class TripsNewFilterConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams
) : ComponentContext, KeemunComponentConnector, CoroutineScopeOwner,
    Store<TripsFilterViewState, TripsFilterExternalMsg> {

    private val contextDelegate: ComponentContext = context

    private val scopeDelegate: CoroutineScopeOwner = CoroutineScopeOwner(context)

    /**
     * Constructed once during initialization, and the only place where both transforms are
     * applied.
     */
    private val storeDelegate: Store<TripsFilterViewState, TripsFilterExternalMsg> = run {
        val store = KeemunComponentConnector(
            context = context,
            create = { scope, initialState -> Store(initialState, params.storeParams, scope) },
            serializer = serializer,
            options = options,
            key = key,
        )
        val transform = params.viewStateTransform
        val messageTransform = params.externalMessageTransform
        // mapLatest cancels a transform that is still running when a newer state arrives. With
        // SharingStarted.Lazily, upstream collection begins only at the first subscriber.
        // runBlocking blocks the constructing thread until the first transform returns.
        object : Store<TripsFilterViewState, TripsFilterExternalMsg> {
            // The initial view state is computed synchronously so the flow starts with a value.
            override val state = store.state
                .mapLatest(transform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })
            override val scope = store.scope
            override suspend fun syncDispatch(msg: TripsFilterExternalMsg) = store.syncDispatch(messageTransform(msg))
            override fun dispatch(msg: TripsFilterExternalMsg) = store.dispatch(messageTransform(msg))
        }
    }

    /**
     * Requires the passed context to also implement BackHandlerOwner, otherwise the cast throws
     * ClassCastException; the same holds for InstanceKeeperOwner and StateKeeperOwner below.
     */
    override val backHandler: BackHandler
        get() = (contextDelegate as BackHandlerOwner).backHandler

    override val componentContextFactory: ComponentContextFactory<ComponentContext>
        get() = contextDelegate.componentContextFactory

    /**
     * Comes from the separate CoroutineScopeOwner delegate, so it is a different scope from the
     * store's scope exposed by scope.
     */
    override val coroutineScope: CoroutineScope
        get() = scopeDelegate.coroutineScope

    override val instanceKeeper: InstanceKeeper
        get() = (contextDelegate as InstanceKeeperOwner).instanceKeeper

    override val lifecycle: Lifecycle
        get() = contextDelegate.lifecycle

    override val scope: CoroutineScope
        get() = storeDelegate.scope

    override val state: StateFlow<TripsFilterViewState>
        get() = storeDelegate.state

    override val stateKeeper: StateKeeper
        get() = (contextDelegate as StateKeeperOwner).stateKeeper

    /**
     * Messages pass through unchanged here because the delegate applies the message transform.
     */
    override suspend fun syncDispatch(msg: TripsFilterExternalMsg) {
        storeDelegate.syncDispatch(msg)
    }

    override fun dispatch(msg: TripsFilterExternalMsg) {
        storeDelegate.dispatch(msg)
    }
}
