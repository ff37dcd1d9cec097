package com.solvatec.feature.expense_detail_approve.internal

import com.solvatec.feature.expense_detail_approve.internal.feature.ExternalMsg
import com.solvatec.feature.expense_detail_approve.internal.feature.State
import com.solvatec.feature.expense_detail_approve.internal.feature.ViewState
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
 * Adapts the feature store. State goes through transform on Dispatchers.Default, and mapLatest
 * cancels an unfinished transform when a newer state arrives. The initial transform blocks the
 * constructing thread.
 */
internal class ConnectorStoreWrapper(
    private val store: Store<State, ExternalMsg>,
    private val transform: StateTransform<State, ViewState>,
    private val messageTransform: (ExternalMsg) -> ExternalMsg,
) : Store<ViewState, ExternalMsg> {

    /**
     * The mapped state is shared in this scope, so it stops when the inner store's scope is
     * cancelled.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current feature state
    override val state: StateFlow<ViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            initialValue = runBlocking { transform.invoke(store.state.value) },
            started = SharingStarted.Lazily
        )

    /**
     * Messages are converted before they reach the inner store, so callers only ever see
     * ExternalMsg.
     */
    override fun dispatch(msg: ExternalMsg) = store.dispatch(msg = messageTransform.invoke(msg))
    override suspend fun syncDispatch(msg: ExternalMsg) = store.syncDispatch(msg = messageTransform.invoke(msg))
}
