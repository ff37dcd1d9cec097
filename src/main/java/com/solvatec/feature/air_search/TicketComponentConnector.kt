/*
 * Exposes the ticket feature as a Decompose component that is also a Store of TicketViewState and
 * TicketExternalMsg. A KeemunComponentConnector builds the inner store from saved state and
 * params.storeParams, and TicketStore wraps it to translate view state and incoming messages.
 * ComponentContext members come from the given context, while every Store member is forwarded to
 * that wrapped store.
 */
package com.solvatec.feature.air_search

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.air_search.internal.ticket.feature.TicketExternalMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

internal class TicketComponentConnector<State : Any, Msg : Any>(
    private val context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<State, Msg, TicketViewState, TicketExternalMsg>,
) : KeemunComponentConnector<TicketViewState, TicketExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TicketViewState, TicketExternalMsg> {
    /**
     * The lambda builds the inner store from any saved state and passes this connector as its
     * third argument; TicketStore then maps state through viewStateTransform and messages through
     * externalMessageTransform.
     */
    private val componentStore: Store<TicketViewState, TicketExternalMsg> = TicketStore(
        store = KeemunComponentConnector(
            context,
            { savedState -> Store(savedState, params.storeParams, this) },
            options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )

    /**
     * The scope is the inner store's scope as passed through by TicketStore.
     */
    override val scope: CoroutineScope get() = componentStore.scope
    override val state: StateFlow<TicketViewState> get() = componentStore.state
    override fun dispatch(msg: TicketExternalMsg): Unit = componentStore.dispatch(msg)
    override suspend fun syncDispatch(msg: TicketExternalMsg): Unit = componentStore.syncDispatch(msg)
}
