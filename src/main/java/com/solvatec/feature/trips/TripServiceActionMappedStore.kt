/*
 * Adapts an untyped store to the service action types. An untyped StateTransform maps its state to
 * TripServiceActionViewState, and messageTransform converts each message before it is forwarded.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionExternalMsg
import com.solvatec.feature.trips.trip_service_action.store.TripServiceActionViewState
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

class TripServiceActionMappedStore(
    private val store: Store<Any?, Any?>,
    transform: StateTransform,
    private val messageTransform: (Any?) -> Any?,
) : Store<TripServiceActionViewState, TripServiceActionExternalMsg> {
    /**
     * This is read once at construction and is not a getter. It keeps the scope the inner store
     * reported at that moment.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest drops an unfinished transform when newer state arrives, and the transform runs on
     * Dispatchers.Default. Sharing starts at the first subscriber and lives in store.scope.
     * runBlocking blocks construction until the initial view state has been computed from the
     * current value.
     */
    override val state: StateFlow<TripServiceActionViewState> = store.state
        .mapLatest(transform::invoke).flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * Both dispatch paths apply the same messageTransform before forwarding.
     */
    override fun dispatch(msg: TripServiceActionExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TripServiceActionExternalMsg) = store.syncDispatch(messageTransform(msg))
}
