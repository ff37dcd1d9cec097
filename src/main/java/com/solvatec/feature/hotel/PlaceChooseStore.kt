/*
 * Adapts a store whose messages are typed Any into one that exposes PlaceChooseViewState and
 * accepts PlaceChooseExternalMsg. State is recomputed through the given transform on
 * Dispatchers.Default and held as a StateFlow in the inner store's scope. Messages are converted
 * by messageTransform before they reach the inner store.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseExternalMsg
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState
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

internal class PlaceChooseStore(
    private val store: Store<PlaceChooseViewState, Any>,
    transform: StateTransform,
    private val messageTransform: (PlaceChooseExternalMsg) -> Any,
) : Store<PlaceChooseViewState, PlaceChooseExternalMsg> {
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest cancels a transform that is still running when a newer state arrives. Lazily
     * starts collecting at the first subscriber and keeps collecting for the life of scope.
     */
    override val state: StateFlow<PlaceChooseViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state.
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: PlaceChooseExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: PlaceChooseExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
