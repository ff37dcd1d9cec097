/*
 * Adapts an untyped Store<Any?, Any?> to ServiceDetailViewState and ServiceDetailExternalMsg.
 * Inner state is mapped to view state on Dispatchers.Default, and each outgoing message is mapped
 * to an inner message before it is forwarded.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.service_detail.store.ServiceDetailExternalMsg
import com.solvatec.feature.trips.service_detail.store.ServiceDetailViewState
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

/**
 * Because of mapLatest, a newer inner state cancels a transform still running for the previous
 * one. Lazily starts collecting at the first subscriber and never stops while the inner scope
 * lives. runBlocking makes construction wait for the first transform.
 */
class ServiceDetailStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?, ServiceDetailViewState>,
    private val messageTransform: (ServiceDetailExternalMsg) -> Any?,
) : Store<ServiceDetailViewState, ServiceDetailExternalMsg> {

    override val scope: CoroutineScope by store::scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<ServiceDetailViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    /**
     * The inner store only ever sees the result of messageTransform, never the typed message.
     */
    override fun dispatch(msg: ServiceDetailExternalMsg) {
        store.dispatch(msg = messageTransform(msg))
    }

    /**
     * Same mapping as dispatch, but suspends until the inner store's syncDispatch returns.
     */
    override suspend fun syncDispatch(msg: ServiceDetailExternalMsg) {
        store.syncDispatch(msg = messageTransform(msg))
    }
}
