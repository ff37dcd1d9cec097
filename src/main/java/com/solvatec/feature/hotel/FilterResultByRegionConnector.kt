/*
 * Exposes a filter-by-region feature as a Decompose component that is itself a Store of
 * FilterByRegionViewState and FilterByRegionMsg. It builds a KeemunComponentConnector from the
 * context, serializer, options and feature name, whose store factory creates a Store from the
 * initial state, features.storeParams and the given coroutine scope. That connector is wrapped in
 * FilterResultByRegionStore, and scope, state, dispatch and syncDispatch all forward to the
 * wrapper, so messages pass through features.externalMessageTransform and states come back through
 * features.viewStateTransform.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionMsg
import com.solvatec.feature.hotel.result.filter.store.FilterByRegionViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.KSerializer

class FilterResultByRegionConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    feature: String,
    features: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<FilterByRegionViewState, FilterByRegionMsg> {
    /**
     * Built during construction, so the wrapper's blocking computation of its initial view state
     * runs while this connector is being created.
     */
    private val connectedStore = FilterResultByRegionStore(
        store = KeemunComponentConnector(
            context,
            { coroutineScope, initialState ->
                Store(
                    initialState,
                    features.storeParams,
                    coroutineScope,
                )
            },
            serializer,
            options,
            feature,
        ),
        transform = features.viewStateTransform,
        messageTransform = features.externalMessageTransform,
    )

    override val scope get() = connectedStore.scope

    override val state get() = connectedStore.state

    override fun dispatch(msg: FilterByRegionMsg) {
        connectedStore.dispatch(msg)
    }

    override suspend fun syncDispatch(msg: FilterByRegionMsg) {
        connectedStore.syncDispatch(msg)
    }
}
