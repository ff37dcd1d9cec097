/*
 * Adapts an inner Store to view-state and external-message types: reads travel outward through
 * transformState, writes travel inward through transformMsg, and the inner store's scope is reused
 * for both. The inner store must already hold a state when this wrapper is built, because that
 * state is read and transformed during construction.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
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
 * A [Store] wrapper for ApprovalRecipient that maps the inner state to the view state
 * and external messages to inner messages.
 */
class ApprovalRecipientStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    private val transformState: StateTransform<State, ApprovalRecipientViewState>,
    private val transformMsg: (ApprovalRecipientExternalMsg) -> Msg,
) : Store<ApprovalRecipientViewState, ApprovalRecipientExternalMsg> {

    /**
     * runBlocking blocks the constructing thread until the current inner state is transformed, so
     * the StateFlow holds a view state before any collector exists. Lazily starts mapping at the
     * first subscriber and keeps it running until store.scope ends. mapLatest cancels an
     * unfinished transform when a newer state arrives, so with states A then B in quick succession
     * only B's view state may be emitted, and flowOn runs the transforms on Dispatchers.Default.
     */
    override val state: StateFlow<ApprovalRecipientViewState> = store.state
        .mapLatest(transformState::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transformState.invoke(store.state.value) },
        )

    /**
     * Shared with the inner store, so cancelling it stops both the inner store and the mapped
     * state flow.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * Each external message is converted once and forwarded; if transformMsg throws, the exception
     * reaches the caller and nothing is dispatched.
     */
    override fun dispatch(msg: ApprovalRecipientExternalMsg) = store.dispatch(transformMsg(msg))

    /**
     * Applies the same conversion, then suspends for as long as the inner store's syncDispatch
     * does.
     */
    override suspend fun syncDispatch(msg: ApprovalRecipientExternalMsg) = store.syncDispatch(transformMsg(msg))
}
