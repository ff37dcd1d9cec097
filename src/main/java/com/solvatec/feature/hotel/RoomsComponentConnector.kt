/*
 * Exposes the rooms-list feature as a Decompose component that is also its store of RoomsViewState
 * and RoomsExternalMsg. A KeemunComponentConnector over RoomsState is made from this component's
 * context, serializer, options, key and store params, then wrapped in a RoomsStore. The
 * connector's dispatch, syncDispatch, state and scope all forward to that wrapper, so callers see
 * only view states and external messages.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.rooms.list.store.RoomsExternalMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsState
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

/**
 * The serializer is typed to RoomsState, the inner state type the wrapped connector works with,
 * not to the view state exposed here.
 */
internal class RoomsComponentConnector(
    private val contextDelegate: ComponentContext,
    serializer: KSerializer<RoomsState>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams<RoomsState, RoomsMsg, RoomsViewState, RoomsExternalMsg>
): KeemunComponentConnector<RoomsViewState, RoomsExternalMsg>,
    ComponentContext by contextDelegate,
    CoroutineScopeOwner by CoroutineScopeOwner(contextDelegate),
    Store<RoomsViewState, RoomsExternalMsg> {
    /**
     * this in the factory is the scope that the factory receives, not the connector.
     */
    private val storeDelegate = RoomsStore(
        store = KeemunComponentConnector(
            componentContext = contextDelegate,
            storeFactory = { initialState -> Store(initialState, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = key,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * The message passes through params.externalMessageTransform inside the wrapper before the
     * inner store receives it.
     */
    override fun dispatch(msg: RoomsExternalMsg) = storeDelegate.dispatch(msg)

    override suspend fun syncDispatch(msg: RoomsExternalMsg) = storeDelegate.syncDispatch(msg)

    override val state: StateFlow<RoomsViewState>
        get() = storeDelegate.state
    override val scope: CoroutineScope
        get() = storeDelegate.scope
}
