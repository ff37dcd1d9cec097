/*
 * Turns a store of ExpenseCreateState into a store of ExpenseCreateViewState. Messages are passed
 * through messageTransform and then forwarded, and the scope is shared with the inner store. The
 * view state is derived by mapping each raw state through the transform on Dispatchers.Default.
 */
package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateMsg
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateState
import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState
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

internal class ExpenseCreateStore(
    private val store: Store<ExpenseCreateState, ExpenseCreateMsg>,
    transform: StateTransform<ExpenseCreateState, ExpenseCreateViewState>,
    private val messageTransform: (ExpenseCreateMsg) -> ExpenseCreateMsg,
) : Store<ExpenseCreateViewState, ExpenseCreateMsg> {
    /**
     * dispatch and syncDispatch apply the same messageTransform, so both paths deliver identical
     * messages to the inner store.
     */
    override fun dispatch(msg: ExpenseCreateMsg) = store.dispatch(msg = messageTransform(msg))
    override suspend fun syncDispatch(msg: ExpenseCreateMsg) = store.syncDispatch(msg = messageTransform(msg))
    /**
     * The derived state flow is shared in this same scope, so it lives only as long as the inner
     * store's scope. mapLatest drops a transform that is still running when a newer state arrives.
     * Because sharing starts Lazily, the flow holds the initial value until its first subscriber
     * appears.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<ExpenseCreateViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )
}
