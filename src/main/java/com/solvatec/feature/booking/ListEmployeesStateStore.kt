/*
 * Adapts an untyped Store<Any, Any> to typed employees-list view states and messages. State is
 * mapped out through a StateTransform, and messages are mapped in through a function before they
 * are forwarded.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.employees_list.feature.ListEmployeesExternalMsg
import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState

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

internal class ListEmployeesStateStore(
    private val store: Store<Any, Any>,
    private val transform: StateTransform,
    private val messageTransform: (ListEmployeesExternalMsg) -> Any,
) : Store<ListEmployeesViewState, ListEmployeesExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a running transform when a newer state arrives. The flow starts lazily in
     * the wrapped store's scope. runBlocking computes the first value on the constructing thread,
     * so state.value is a view state right away.
     */
    override val state: StateFlow<ListEmployeesViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * The wrapped store only ever receives the output of messageTransform.
     */
    override fun dispatch(msg: ListEmployeesExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: ListEmployeesExternalMsg) = store.syncDispatch(messageTransform(msg))
}
