/*
 * Wraps a StateTransform as a suspend function so that mapLatest in the details store can take it.
 * It adds no logic of its own.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.StateTransform

// Delegates each state to the view state transform.
class EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1StoreTransform<State : Any>(
  private val receiver: StateTransform<State, EmployeeDetailsViewState>,
): suspend (State) -> EmployeeDetailsViewState {

  /**
   * Forwards p1 unchanged.
   */
  override suspend fun invoke(p1: State): EmployeeDetailsViewState =
    receiver.invoke(p1)
}
