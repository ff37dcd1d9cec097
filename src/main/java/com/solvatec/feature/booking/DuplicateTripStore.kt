package com.solvatec.feature.booking

import com.solvatec.feature.booking.duplicates.trip.store.DuplicateTripViewState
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
 * Explicit Store implementation for DuplicateTrip.
 */
public class DuplicateTripStore(
    private val store: Store<DuplicateTripViewState, Any>,
    viewStateTransform: StateTransform,
    private val externalMessageTransform: (msg: Any) -> Any,
) : Store<DuplicateTripViewState, Any> {
    override val scope: CoroutineScope = store.scope

    /**
     * runBlocking computes the first value during construction, so it is ready before Lazily
     * starts collecting on the first subscriber. mapLatest drops transforms that have been
     * outdated by newer states.
     */
    override val state: StateFlow<DuplicateTripViewState> = store.state
        .mapLatest { state -> viewStateTransform(state) }
        .flowOn(context = Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { viewStateTransform(store.state.value) },
        )

    /**
     * The inner store only ever receives transformed messages, and syncDispatch follows the same
     * rule.
     */
    override fun dispatch(msg: Any) {
        val transformedMsg = externalMessageTransform(msg)
        store.dispatch(transformedMsg)
    }

    override suspend fun syncDispatch(msg: Any) {
        val transformedMsg = externalMessageTransform(msg)
        store.syncDispatch(transformedMsg)
    }
}
