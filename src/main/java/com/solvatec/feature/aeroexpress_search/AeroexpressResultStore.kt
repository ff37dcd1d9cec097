/*
 * Adapts an inner store of ResultState and ResultMsg to the view side, which uses ResultViewState
 * and ResultExternalMsg. Every state is passed through transform, and every external message is
 * mapped by messageTransform before it reaches the inner store.
 */
package com.solvatec.feature.aeroexpress_search

import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultMsg
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultState
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

internal class AeroexpressResultStore(
    private val store: Store<ResultState, ResultMsg>,
    private val transform: StateTransform<ResultState, ResultViewState>,
    private val messageTransform: (ResultExternalMsg) -> ResultMsg,
) : Store<ResultViewState, ResultExternalMsg> {

    /**
     * The inner store's scope is reused, so the view-state flow lives and is cancelled together
     * with the inner store.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<ResultViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    override fun dispatch(msg: ResultExternalMsg) {
        // A message is mapped to a ResultMsg and then handed to the inner store, so the caller
        // never sees the inner message type.
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: ResultExternalMsg) {
        // The suspending path uses the same mapping but calls the inner store's syncDispatch
        // instead.
        store.syncDispatch(messageTransform(msg))
    }
}
