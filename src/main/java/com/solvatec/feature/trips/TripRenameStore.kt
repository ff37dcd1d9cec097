/*
 * Adapts an untyped base store into a TripRenameViewState store. States are mapped through the
 * given transform and cast, messages go through messageTransform before reaching the base store,
 * and the scope is the base store's own.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class TripRenameStore(
    baseStore: Store<Any?, Any?>,
    transform: StateTransform<Any?, Any?>,
    private val messageTransform: (Any?) -> Any?,
) : Store<TripRenameViewState, Any> {

    private val baseStore = baseStore

    override val scope = baseStore.scope

    /**
     * The initial value is computed eagerly with runBlocking at construction. Later values arrive
     * only once something subscribes, and mapLatest cancels a stale transform.
     */
    override val state = baseStore.state
        .mapLatest { transform(it) as TripRenameViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = baseStore.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking {
                transform(baseStore.state.value) as TripRenameViewState
            }
        )

    override fun dispatch(msg: Any) {
        val mappedMsg = messageTransform(msg)
        baseStore.dispatch(mappedMsg)
    }

    override suspend fun syncDispatch(msg: Any) {
        val mappedMsg = messageTransform(msg)
        baseStore.syncDispatch(mappedMsg)
    }
}
