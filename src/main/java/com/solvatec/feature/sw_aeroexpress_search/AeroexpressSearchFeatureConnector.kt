/*
 * Connects the search store to a Decompose component. It creates an inner KeemunComponentConnector
 * from the context, serializer, start option and key, then wraps it in
 * AeroexpressSearchFeatureStore, which maps state to SearchViewState and external messages to
 * SearchMsg. Every Store member of this class forwards to that wrapper. The class is also a
 * ComponentContext by delegation to context, and a coroutine scope owner built from the same
 * context.
 */
package com.solvatec.feature.sw_aeroexpress_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchMsg
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchState
import com.solvatec.feature.sw_aeroexpress_search.search.store.SearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.KeemunComponentConnector.StartedOptions
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.KSerializer

internal class AeroexpressSearchFeatureConnector(
    private val context: ComponentContext,
    serializer: KSerializer<SearchState>,
    options: StartedOptions,
    stateKey: String,
    params: FeatureParams<SearchState, SearchMsg, SearchViewState, SearchExternalMsg>,
) : KeemunComponentConnector<SearchViewState, SearchExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context) {

    /**
     * The lambda's this is the connector, so each store the factory creates gets this connector as
     * its third argument, together with the restored or initial state and the store params. Only
     * the two transforms from params reach the wrapper.
     */
    private val viewStore = AeroexpressSearchFeatureStore(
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

    override fun dispatch(msg: SearchExternalMsg) {
        viewStore.dispatch(msg)
    }

    /**
     * Read through on every access; the scope comes from the wrapper, which takes it from the
     * inner store.
     */
    override val scope: CoroutineScope
        get() = viewStore.scope

    override val state: StateFlow<SearchViewState>
        get() = viewStore.state

    /**
     * Suspending form of dispatch, forwarded to the wrapper, which maps the message before calling
     * the inner store.
     */
    override suspend fun syncDispatch(msg: SearchExternalMsg) {
        viewStore.syncDispatch(msg)
    }
}
