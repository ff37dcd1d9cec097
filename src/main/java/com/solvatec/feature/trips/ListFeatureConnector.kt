/*
 * Wraps a Keemun component connector for the trips list in a ListViewStore and exposes it as a
 * Store of TripsViewState and Any messages. The context and a scope owner come by delegation, and
 * state, scope and both dispatch calls forward to the view store.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.trips.feature.TripsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/** Keemun connector for the trips list feature that exposes the transformed view state of its store. */
internal class ListFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    debugName: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TripsViewState, Any> {
    /**
     * Constructing the view store computes the first TripsViewState synchronously, so the view
     * state transform runs once while this connector is created.
     */
    private val store = ListViewStore(
        store = KeemunComponentConnector(
            componentContext = context,
            packageStore = { msg ->
                Store(msg, params.storeParams, this)
            },
            packageMsgSerializer = serializer,
            startedOptions = options,
            debugName = debugName,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    override val scope: CoroutineScope
        get() = store.scope

    override val state: StateFlow<TripsViewState>
        get() = store.state

    /**
     * The message type is Any, so nothing is type-checked here and the message transform decides
     * what reaches the store.
     */
    override fun dispatch(msg: Any) {
        store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(msg)
    }
}
