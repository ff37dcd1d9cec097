/*
 * Supplies the block that runBlocking runs for the initial details view state: it reads the
 * store's current state once and transforms it.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

// Maps the store's current state to the view state.
class EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1StoreState<State : Any>(
  private val stateTransform: StateTransform<State, EmployeeDetailsViewState>,
  private val store: Store<State, *>,
): suspend (CoroutineScope) -> EmployeeDetailsViewState {

  /**
   * A single read of state.value, so the result is a snapshot; later changes arrive only through
   * the mapped flow.
   */
  override suspend fun invoke(scope: CoroutineScope): EmployeeDetailsViewState {
    val state = store.state.value
    return stateTransform.invoke(state)
  }
}
