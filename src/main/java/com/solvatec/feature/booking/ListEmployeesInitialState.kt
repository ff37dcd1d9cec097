/*
 * Produces a single list-employees view state by running the transform once on the store's current
 * state value.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.employees_list.feature.ListEmployeesViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

class ListEmployeesInitialState(
  private val stateTransform: StateTransform,
  private val store: Store<Any?, Any?>,
) {
  /**
   * Each call reads state.value anew, so the result reflects the store only at that moment.
   */
  suspend operator fun invoke(): ListEmployeesViewState = stateTransform.invoke(store.state.value)
}
