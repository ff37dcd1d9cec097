/*
 * Wraps an inner store, mapping its state through TripsListViewStateMapper on Dispatchers.Default
 * and rewriting each message with messageTransform before forwarding it. The wrapper keeps no
 * scope or state of its own; both come from innerStore.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.list.store.ListExternalMsg
import com.solvatec.feature.trips.list.store.ListViewState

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

internal class TripsListStore(
    private val innerStore: Store<ListViewState, ListExternalMsg>,
    transform: StateTransform,
    private val messageTransform: (ListExternalMsg) -> ListExternalMsg,
) : Store<ListViewState, ListExternalMsg> {
    /**
     * mapLatest cancels an unfinished mapping when a newer inner state arrives, and Lazily starts
     * collecting at the first subscriber and keeps collecting until innerStore.scope ends. The
     * initial value blocks the constructing thread.
     */
    override val state: StateFlow<ListViewState> =
        innerStore.state
            .mapLatest(TripsListViewStateMapper(transform))
            .flowOn(Dispatchers.Default)
            .stateIn(
                innerStore.scope,
                SharingStarted.Lazily,
                // The initial view state is computed synchronously.
                runBlocking(block = TripsListSyncLambda(transform, innerStore)),
            )

    override val scope: CoroutineScope = innerStore.scope

    override fun dispatch(msg: ListExternalMsg) = innerStore.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: ListExternalMsg) = innerStore.syncDispatch(messageTransform(msg))
}
