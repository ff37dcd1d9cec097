/*
 * Creates a keemun store via KeemunComponentConnector on the given component context and wraps it
 * in SettingAirMessageStore, exposing it as a store of SettingAirMessageViewState and
 * SettingAirMessageMsg. ComponentContext calls go to the context, and scope, state, dispatch and
 * syncDispatch are all forwarded to the wrapped store.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageMsg
import com.solvatec.feature.trips.air_add_service.set_message.store.SettingAirMessageViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

class SettingAirMessageConnector(
    private val context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<SettingAirMessageViewState, SettingAirMessageMsg> {

    /**
     * The factory turns the initial inner state into a Store, passing the connector itself as the
     * third argument, and the params provide the view-state and message transforms.
     */
    private val store: Store<SettingAirMessageViewState, SettingAirMessageMsg> = SettingAirMessageStore(
        store = KeemunComponentConnector(
            context = context,
            storeFactory = { initial -> Store(initial, params.storeParams, this) },
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * Taken from the wrapped store rather than from the CoroutineScopeOwner delegate.
     */
    override val scope by store::scope

    override val state by store::state

    override fun dispatch(msg: SettingAirMessageMsg) =
        store.dispatch(msg = msg)

    override suspend fun syncDispatch(msg: SettingAirMessageMsg) =
        store.syncDispatch(msg = msg)
}
