/*
 * Adapts an untyped store to the trip detail types. Each store state passes through the view state
 * transform, each outgoing message passes through the message transform, and the coroutine scope
 * is the wrapped store's own.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.trip_detail.store.TripDetailExternalMsg
import com.solvatec.feature.trips.trip_detail.store.TripDetailViewState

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

internal class DetailsStoreConnector(
    private val store: Store<Any?, Any?>,
    params: StateTransform<Any?, TripDetailViewState>,
    private val messageTransform: (TripDetailExternalMsg) -> Any?,
) : Store<TripDetailViewState, TripDetailExternalMsg> {

    /**
     * Because this is the store's scope, the mapped state flow below stops when the store's scope
     * is cancelled.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform that is still running when a newer store state arrives, so
     * only the newest state is published; mapping runs on Dispatchers.Default and begins lazily,
     * with the first collector.
     */
    override val state: StateFlow<TripDetailViewState> =
        store.state
            .mapLatest(params::invoke)
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = scope,
                started = SharingStarted.Lazily,
                // The first view state is computed synchronously from the current store state
                initialValue = runBlocking { params(store.state.value) },
            )

    /**
     * The wrapped store only ever receives the converted message.
     */
    override fun dispatch(msg: TripDetailExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends for as long as the wrapped store's syncDispatch does.
     */
    override suspend fun syncDispatch(msg: TripDetailExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
