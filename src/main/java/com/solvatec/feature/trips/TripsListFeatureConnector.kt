package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.ComponentContextFactory
import com.arkivanov.essenty.backhandler.BackHandler
import com.arkivanov.essenty.backhandler.BackHandlerOwner
import com.arkivanov.essenty.instancekeeper.InstanceKeeper
import com.arkivanov.essenty.instancekeeper.InstanceKeeperOwner
import com.arkivanov.essenty.lifecycle.Lifecycle
import com.arkivanov.essenty.lifecycle.LifecycleOwner
import com.arkivanov.essenty.statekeeper.StateKeeper
import com.arkivanov.essenty.statekeeper.StateKeeperOwner
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Acts as both the component context and the trips list store. Every member forwards to one of
 * three delegates that are built once, at construction.
 */
public class TripsListFeatureConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams
) : ComponentContext, KeemunComponentConnector, CoroutineScopeOwner, Store<TripsViewState, TripsExternalMsg> {

    private val contextDelegate: ComponentContext = context

    /**
     * This scope owner is separate from the store, so coroutineScope and scope below may be
     * different scopes.
     */
    private val scopeDelegate: CoroutineScopeOwner = CoroutineScopeOwner(context)

    /**
     * Callers never see the raw store, only the wrapper built with the transforms from params.
     */
    private val storeDelegate: Store<TripsViewState, TripsExternalMsg> = run {
        val store = KeemunComponentConnector(
            context = context,
            create = TripsListFeatureStoreFactory(params),
            options = options,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        TripsListFeatureStoreWrapper(store, viewStateTransform, externalMessageTransform)
    }

    /**
     * Context services are read from the wrapped context on each access, not cached here.
     */
    override val backHandler: BackHandler
        get() = (contextDelegate as BackHandlerOwner).backHandler

    override val componentContextFactory: ComponentContextFactory<ComponentContext>
        get() = contextDelegate.componentContextFactory

    override val coroutineScope: CoroutineScope
        get() = scopeDelegate.coroutineScope

    override val instanceKeeper: InstanceKeeper
        get() = (contextDelegate as InstanceKeeperOwner).instanceKeeper

    override val lifecycle: Lifecycle
        get() = (contextDelegate as LifecycleOwner).lifecycle

    override val scope: CoroutineScope
        get() = storeDelegate.scope

    override val state: StateFlow<TripsViewState>
        get() = storeDelegate.state

    override val stateKeeper: StateKeeper
        get() = (contextDelegate as StateKeeperOwner).stateKeeper

    /**
     * Both dispatch paths go through the wrapper rather than the raw store.
     */
    override suspend fun syncDispatch(msg: TripsExternalMsg) {
        storeDelegate.syncDispatch(msg)
    }

    override fun dispatch(msg: TripsExternalMsg) {
        storeDelegate.dispatch(msg)
    }
}
