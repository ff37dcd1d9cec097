/*
 * Supplies an initial ExpenseCenterViewState on demand. Each call ignores its scope argument and
 * runs stateTransform on the store's state value at that moment, so nothing is cached between
 * calls.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.expense_center.store.ExpenseCenterViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class ExpenseCenterInitialState<State : Any>(
    private val stateTransform: StateTransform<State, ExpenseCenterViewState>,
    private val store: Store<State, *>,
) : suspend (CoroutineScope) -> ExpenseCenterViewState {
    override suspend fun invoke(scope: CoroutineScope): ExpenseCenterViewState =
        stateTransform(store.state.value)
}
