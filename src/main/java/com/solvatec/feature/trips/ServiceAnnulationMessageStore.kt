package com.solvatec.feature.trips

import com.solvatec.feature.trips.annulation.store.ServiceAnnulationMsg
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationViewState

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * Composite store that transforms external messages before forwarding them to the original store,
 * and maps its emitted states back to the external state type.
 *
 * @param store            The original store managing the inner state and message types.
 * @param transform        Function to transform the inner state into the external state.
 * @param messageTransform Function to transform external messages into inner messages.
 */
class ServiceAnnulationMessageStore(
    private val store: Store<Any, Any>,
    private val transform: StateTransform<Any, ServiceAnnulationViewState>,
    private val messageTransform: (ServiceAnnulationMsg) -> Any,
) : Store<ServiceAnnulationViewState, ServiceAnnulationMsg> {

    /** Coroutine scope the store operates within. */
    override val scope = store.scope

    /** Stream of transformed external states. */
    override val state: StateFlow<ServiceAnnulationViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking { transform.invoke(store.state.value) })

    /** Dispatch an external message asynchronously. */
    override fun dispatch(msg: ServiceAnnulationMsg) = store.dispatch(messageTransform(msg))

    /** Dispatch an external message synchronously. */
    override suspend fun syncDispatch(msg: ServiceAnnulationMsg) = store.syncDispatch(messageTransform(msg))
}
