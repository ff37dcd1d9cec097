/*
 * Exposes the room-about feature as a Decompose component that is also its own store. A
 * KeemunComponentConnector is built from this component's context, serializer, options, key and
 * store params, then wrapped in a RoomAboutStore that applies the params' view-state and message
 * transforms. Every Store member of the connector forwards to that wrapper.
 */
package com.solvatec.feature.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutMsg
import com.solvatec.feature.hotel.rooms.about.store.RoomAboutViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class RoomAboutComponentConnector(
    private val contextDelegate: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    params: FeatureParams
): KeemunComponentConnector,
    ComponentContext by contextDelegate,
    CoroutineScopeOwner by CoroutineScopeOwner(contextDelegate),
    Store<RoomAboutViewState, RoomAboutMsg> {
    /**
     * Built during construction, so the wrapped connector and its store exist as soon as this
     * component does.
     */
    private val storeDelegate = RoomAboutStore(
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

    override fun dispatch(msg: RoomAboutMsg) = storeDelegate.dispatch(msg)

    override suspend fun syncDispatch(msg: RoomAboutMsg) = storeDelegate.syncDispatch(msg)

    override val state: StateFlow<RoomAboutViewState>
        get() = storeDelegate.state
    /**
     * This is the scope the wrapped connector's store uses, reached through the wrapper.
     */
    override val scope: CoroutineScope
        get() = storeDelegate.scope
}
