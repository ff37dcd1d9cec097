/*
 * Connects the info store to a Decompose component. It builds an inner KeemunComponentConnector
 * from the context, serializer, start option and key, and wraps it in AeroexpressInfoFeatureStore
 * to get view state and external messages. Every Store member is then forwarded to that wrapper.
 * The class itself acts as the component context by delegation, and as a coroutine scope owner
 * built from that context.
 */
package com.solvatec.feature.sw_aeroexpress_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoState
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.KeemunComponentConnector.StartedOptions
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class AeroexpressInfoFeatureConnector(
    private val context: ComponentContext,
    serializer: KSerializer<InfoState>,
    options: StartedOptions,
    stateKey: String,
    params: FeatureParams<InfoState, InfoMsg, InfoViewState, InfoExternalMsg>,
) : KeemunComponentConnector<InfoViewState, InfoExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context) {

    /**
     * The store factory builds the state store from the state it receives, the store params and
     * this connector as the third argument. The view-state and external-message transforms from
     * params go to the wrapper, not to the inner store.
     */
    private val viewStore = AeroexpressInfoFeatureStore(
        KeemunComponentConnector(
            context = context,
            storeFactory = { state -> Store(state, params.storeParams, this) },
            serializer = serializer,
            options = options,
            key = stateKey,
        ),
        params.viewStateTransform,
        params.externalMessageTransform
    )

    override fun dispatch(msg: InfoExternalMsg) {
        viewStore.dispatch(msg)
    }

    /**
     * Both getters read through to the wrapper on every access. The wrapper's scope is the inner
     * store's scope.
     */
    override val scope: CoroutineScope
        get() = viewStore.scope

    override val state: StateFlow<InfoViewState>
        get() = viewStore.state

    /**
     * Suspending counterpart of dispatch; the wrapper applies the same message mapping before
     * forwarding.
     */
    override suspend fun syncDispatch(msg: InfoExternalMsg) {
        viewStore.syncDispatch(msg)
    }
}
