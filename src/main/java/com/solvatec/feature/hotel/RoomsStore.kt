/*
 * Adapts a store of RoomsState to RoomsViewState and RoomsExternalMsg. Each inner state is mapped
 * through transform into the exposed flow, and each external message is converted by
 * messageTransform before the inner store receives it. The adapter shares the inner store's scope.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.rooms.list.store.RoomsExternalMsg
import com.solvatec.feature.hotel.rooms.list.store.RoomsState
import com.solvatec.feature.hotel.rooms.list.store.RoomsViewState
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
 * Mapping runs on Dispatchers.Default, and mapLatest cancels a transform still running when a
 * newer state arrives. runBlocking blocks the constructing thread until the first view state is
 * computed.
 */
internal class RoomsStore(
    private val store: Store<RoomsState, *>,
    transform: StateTransform<RoomsState, RoomsViewState>,
    private val messageTransform: (RoomsExternalMsg) -> Any
): Store<RoomsViewState, RoomsExternalMsg> {
    // The initial view state is computed synchronously from the wrapped store's current state.
    override val state: StateFlow<RoomsViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    override val scope: CoroutineScope = store.scope

    @Suppress("UNCHECKED_CAST")
    override fun dispatch(msg: RoomsExternalMsg) {
        (store as Store<RoomsState, Any>).dispatch(messageTransform(msg))
    }

    /**
     * Suspends for as long as the inner store's syncDispatch does; the unchecked cast only widens
     * the star-projected message type to Any.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun syncDispatch(msg: RoomsExternalMsg) {
        (store as Store<RoomsState, Any>).syncDispatch(messageTransform(msg))
    }
}
