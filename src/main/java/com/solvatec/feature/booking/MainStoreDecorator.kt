/*
 * Adapts an untyped Store<Any, Any> to MainViewState and MainExternalMsg by converting state on
 * the way out and messages on the way in.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.main.feature.MainExternalMsg
import com.solvatec.feature.booking.main.feature.MainViewState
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

class MainStoreDecorator(
    val store: Store<Any, Any>,
    transform: StateTransform,
    val messageTransform: (MainExternalMsg) -> Any,
): Store<MainViewState, MainExternalMsg> {
    /**
     * Reusing the inner store's scope means stateIn below collects upstream within that same
     * scope.
     */
    override val scope: CoroutineScope = store.scope
    /**
     * mapLatest cancels an unfinished transform when a newer upstream state arrives, and the
     * transform runs on Dispatchers.Default. Collection starts lazily with the first subscriber.
     * The initial value comes from runBlocking on the current upstream state, which blocks the
     * constructing thread until that first transform returns.
     */
    override val state: StateFlow<MainViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) }) as StateFlow<MainViewState>

    /**
     * The inner store only ever receives converted messages.
     */
    override fun dispatch(msg: MainExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: MainExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
