/*
 * Exposes the trips list feature as a Decompose component that is also a Store of list view state
 * and external messages. Context and coroutine-scope ownership are delegated, while each Store
 * member forwards to one wrapped store built once during construction.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.list.store.ListExternalMsg
import com.solvatec.feature.trips.list.store.ListViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class TripsListFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>?,
    options: KeemunComponentConnector.StartedOptions?,
    key: String?,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ListViewState, ListExternalMsg> {
    /**
     * Built eagerly in the initializer, so the underlying connector starts with the component; the
     * nullable serializer, options and key are passed through unchanged.
     */
    private val store = run {
        val store = KeemunComponentConnector(
            context = context,
            storeFactory = TripsListStateFactory(params),
            serializer = serializer,
            startedOptions = options,
            key = key,
        )

        // The params' view-state and external-message transforms are handed to TripsListStore
        // along with the connector-backed store.
        val viewStateTransform = params.viewStateTransform
        val externalMessageTransform = params.externalMessageTransform
        TripsListStore(store, viewStateTransform, externalMessageTransform)
    }

    /**
     * Read from the wrapped store on each access rather than cached.
     */
    override val state: StateFlow<ListViewState> get() = store.state

    override val scope: CoroutineScope get() = store.scope

    override fun dispatch(msg: ListExternalMsg): Unit = store.dispatch(msg)

    override suspend fun syncDispatch(msg: ListExternalMsg) = store.syncDispatch(msg)
}
