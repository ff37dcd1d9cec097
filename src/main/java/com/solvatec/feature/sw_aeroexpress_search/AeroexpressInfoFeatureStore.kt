/*
 * Adapts an inner info state store to its view. Internal state is mapped to view state on a
 * background dispatcher, and external messages are mapped to internal ones before they reach the
 * inner store. The scope is the inner store's own, so the view flow runs for as long as that scope
 * does.
 */
package com.solvatec.feature.sw_aeroexpress_search

import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoExternalMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoMsg
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoState
import com.solvatec.feature.sw_aeroexpress_search.info.store.InfoViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/** Exposes the inner store as view state and accepts external messages. */
internal class AeroexpressInfoFeatureStore(
    private val store: Store<InfoState, InfoMsg>,
    transform: StateTransform<InfoState, InfoViewState>,
    private val messageTransform: (InfoExternalMsg) -> InfoMsg,
) : Store<InfoViewState, InfoExternalMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest cancels a transform still running when newer state arrives, and flowOn moves that
     * work to Dispatchers.Default. Lazily starts collecting at the first subscriber and keeps
     * going after that. The initial value is computed at construction by runBlocking on the
     * calling thread, so state.value holds a mapped view before any collection starts.
     */
    override val state: StateFlow<InfoViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) }
        )

    /**
     * Both dispatch paths apply messageTransform first. With the identity transform set by the
     * feature API, the message passes through unchanged.
     */
    override fun dispatch(msg: InfoExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: InfoExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
