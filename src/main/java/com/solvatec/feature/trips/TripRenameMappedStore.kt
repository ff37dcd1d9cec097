/*
 * Adapts an untyped store to the trip-rename types. A transform maps its state to
 * TripRenameViewState, and messageTransform converts outgoing messages on both dispatch paths.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.trip_rename.store.TripRenameExternalMsg
import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState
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

class TripRenameMappedStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform<Any?, TripRenameViewState>,
    private val messageTransform: (Any?) -> Any?,
) : Store<TripRenameViewState, TripRenameExternalMsg> {
    /**
     * A getter, so this always returns the inner store's current scope.
     */
    override val scope: CoroutineScope get() = store.scope

    /**
     * mapLatest cancels an unfinished transform when a newer state arrives, and flowOn runs the
     * transform on Dispatchers.Default. Lazily starts collecting at the first subscriber and keeps
     * collecting in store.scope. runBlocking computes the initial value and blocks the
     * constructing thread until that value is ready.
     */
    override val state: StateFlow<TripRenameViewState> = store.state
        .mapLatest(transform::invoke).flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * The message is converted first, and the inner store receives only the converted value.
     */
    override fun dispatch(msg: TripRenameExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TripRenameExternalMsg) = store.syncDispatch(messageTransform(msg))
}
