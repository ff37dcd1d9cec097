/*
 * Adapts an inner Store so callers read ApprovalRejectViewState and send
 * ApprovalRejectExternalMsg, reusing the inner store's scope. Construction reads and transforms
 * the inner store's current state immediately, so the inner store must already hold one.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectExternalMsg
import com.solvatec.feature.booking.approval.reject.store.ApprovalRejectViewState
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
 * A [Store] wrapper for ApprovalReject that maps the inner state to the view state
 * and external messages to inner messages.
 */
class ApprovalRejectStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    private val transformState: StateTransform<State, ApprovalRejectViewState>,
    private val transformMsg: (ApprovalRejectExternalMsg) -> Msg,
) : Store<ApprovalRejectViewState, ApprovalRejectExternalMsg> {

    /**
     * The initial view state is computed synchronously, blocking the constructing thread, so the
     * flow has a value from the start. Mapping begins at the first subscriber and then runs until
     * store.scope ends; a newer inner state cancels an unfinished transform of an older one, and
     * transforms run on Dispatchers.Default.
     */
    override val state: StateFlow<ApprovalRejectViewState> = store.state
        .mapLatest(transformState::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transformState.invoke(store.state.value) },
        )

    /**
     * Same scope as the inner store, so both share one lifetime.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * Converts one-to-one; an exception from transformMsg propagates and skips the dispatch.
     */
    override fun dispatch(msg: ApprovalRejectExternalMsg) = store.dispatch(transformMsg(msg))

    /**
     * Suspends until the inner store's syncDispatch finishes.
     */
    override suspend fun syncDispatch(msg: ApprovalRejectExternalMsg) = store.syncDispatch(transformMsg(msg))
}
