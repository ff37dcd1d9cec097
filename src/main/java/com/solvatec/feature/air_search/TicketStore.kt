/*
 * Adapts a Store of arbitrary state and message types into one of TicketViewState and
 * TicketExternalMsg. State is mapped with transform on Dispatchers.Default into a StateFlow held
 * in the inner store's scope. Incoming messages are converted with messageTransform before they
 * reach the inner store.
 */
package com.solvatec.feature.air_search

import com.solvatec.feature.air_search.internal.ticket.feature.TicketExternalMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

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

class TicketStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, TicketViewState>,
    private val messageTransform: (TicketExternalMsg) -> Msg,
) : Store<TicketViewState, TicketExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform still running when a newer state arrives, so only the newest
     * state's view is published; Lazily starts collecting at the first subscriber.
     */
    override val state: StateFlow<TicketViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            store.scope,
            SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state.
            runBlocking { transform(store.state.value) },
        )

    /**
     * Fire-and-forget; the translated message goes to the inner store's dispatch.
     */
    override fun dispatch(msg: TicketExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends for as long as the inner store's syncDispatch does with the translated message.
     */
    override suspend fun syncDispatch(msg: TicketExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
