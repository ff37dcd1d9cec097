package com.solvatec.feature.air_search

import com.solvatec.feature.air_search.internal.result.feature.ResultMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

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
 * Store wrapper that exposes the inner store's state as [ResultViewState]
 * and maps external [ResultMsg] messages to the inner store's messages.
 */
internal class AirResultStoreBase<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, ResultViewState>,
    private val messageTransform: (ResultMsg) -> Msg,
) : Store<ResultViewState, ResultMsg> {

    /**
     * Uses the inner store's scope, so the view-state flow collected via stateIn lives and is
     * cancelled together with the inner store.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current inner state.
    override val state: StateFlow<ResultViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * Each external message is converted by messageTransform and forwarded, so the wrapper holds
     * no message state of its own.
     */
    override fun dispatch(msg: ResultMsg) = store.dispatch(messageTransform(msg))

    /**
     * Suspends for as long as the inner store's syncDispatch does.
     */
    override suspend fun syncDispatch(msg: ResultMsg) = store.syncDispatch(messageTransform(msg))
}
