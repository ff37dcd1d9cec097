/*
 * Maps a Keemun store to AnalyticSelectViewState and leaves the external message type generic as
 * ExternalMsg, so callers choose what messages the screen sends. The inner store comes from
 * KeemunComponentConnector. An anonymous Store maps its states through params.viewStateTransform
 * and converts messages with params.externalMessageTransform before passing them inward. Every
 * Store member of the class forwards to that wrapper.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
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

internal class AnalyticSelectConnector<SState : Any, SMsg : Any, ExternalMsg : Any>(
    componentContext: ComponentContext,
    startedOptions: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<SState, SMsg, AnalyticSelectViewState, ExternalMsg>,
) : KeemunComponentConnector<AnalyticSelectViewState, ExternalMsg>,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext),
    Store<AnalyticSelectViewState, ExternalMsg> {

    /**
     * Initialised when the connector is constructed; the lambda builds the underlying store from
     * the saved state and params.storeParams.
     */
    private val storeDelegate: Store<AnalyticSelectViewState, ExternalMsg> = run {
        val store = KeemunComponentConnector(
            componentContext,
            { savedState -> Store(savedState, params.storeParams, this) },
            startedOptions,
        )
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        // The state flow collects lazily in store.scope, drops stale transforms through mapLatest,
        // and blocks construction briefly to compute its first value.
        object : Store<AnalyticSelectViewState, ExternalMsg> {
            override val scope: CoroutineScope = store.scope

            // View state is mapped on the default dispatcher; the initial value is computed synchronously.
            override val state: StateFlow<AnalyticSelectViewState> = store.state
                .mapLatest(viewStateTransform::invoke)
                .flowOn(Dispatchers.Default)
                .stateIn(
                    store.scope,
                    SharingStarted.Lazily,
                    runBlocking { viewStateTransform(store.state.value) },
                )

            /**
             * The ExternalMsg is converted first, so the inner store only ever receives its own
             * message type.
             */
            override fun dispatch(msg: ExternalMsg) =
                store.dispatch(externalMessageTransform(msg))

            /**
             * Suspends until the inner store's syncDispatch completes with the converted message.
             */
            override suspend fun syncDispatch(msg: ExternalMsg) =
                store.syncDispatch(externalMessageTransform(msg))
        }
    }

    override val scope: CoroutineScope get() = storeDelegate.scope
    override val state: StateFlow<AnalyticSelectViewState> get() = storeDelegate.state

    /**
     * Both dispatch paths go through the same conversion in storeDelegate.
     */
    override fun dispatch(msg: ExternalMsg) = storeDelegate.dispatch(msg)
    override suspend fun syncDispatch(msg: ExternalMsg) = storeDelegate.syncDispatch(msg)
}
