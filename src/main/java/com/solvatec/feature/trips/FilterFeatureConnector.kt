/*
 * Wraps a Keemun component connector for the filter feature in a FilterViewStore and exposes it as
 * a Store of FilterViewState and FilterExternalMsg. The component context and a scope owner built
 * from the same context come by delegation. State, scope and both dispatch calls forward to the
 * view store, which maps store state to view state and converts external messages into store
 * messages.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/** Keemun connector for the filter feature that exposes the transformed view state of its store. */
internal class FilterFeatureConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    debugName: String,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<FilterViewState, FilterExternalMsg> {
    /**
     * Built while the connector is being constructed, and the view store computes its first view
     * state eagerly, so creating this connector runs the view state transform once.
     */
    private val store = FilterViewStore(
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

    /**
     * An explicit override takes precedence over delegated members of the same name, so callers
     * get the wrapped store's scope.
     */
    override val scope: CoroutineScope
        get() = store.scope

    override val state: StateFlow<FilterViewState>
        get() = store.state

    override fun dispatch(msg: FilterExternalMsg) {
        store.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: FilterExternalMsg) {
        store.syncDispatch(msg)
    }
}
