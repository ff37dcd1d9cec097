/*
 * Adapts a store of internal State and Msg into a store of EmployeeDetailsViewState and
 * EmployeeDetailsExternalMsg. Each inner state is mapped to a view state on Dispatchers.Default
 * and held in a StateFlow in the inner store's scope. Each external message is converted by
 * messageTransform and then dispatched to the inner store. The mapping goes through a wrapper
 * class instead of a method reference.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.details.store.EmployeeDetailsExternalMsg
import com.solvatec.feature.employees.details.store.EmployeeDetailsViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1Store<State : Any, Msg : Any>(
  private val store: Store<State, Msg>,
  private val stateTransform: StateTransform<State, EmployeeDetailsViewState>,
  private val messageTransform: (EmployeeDetailsExternalMsg) -> Msg,
): Store<EmployeeDetailsViewState, EmployeeDetailsExternalMsg> {
  /**
   * mapLatest drops a transform still running when a newer state arrives, so only the latest view
   * is published. Lazily starts collecting at the first subscriber and never stops before the
   * scope ends. runBlocking blocks construction until the current state has been transformed, so
   * state.value is valid before any collector exists.
   */
  @OptIn(ExperimentalCoroutinesApi::class)
  override val state: StateFlow<EmployeeDetailsViewState> =
    store.state
      .mapLatest(EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1StoreTransform(stateTransform))
      .flowOn(Dispatchers.Default)
      .stateIn(
        scope = store.scope,
        started = SharingStarted.Lazily,
        // The initial view state is computed synchronously from the current store state.
        initialValue = runBlocking(
          block = EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1StoreState(stateTransform, store),
        ),
      )

  /**
   * Same scope as the inner store, so ending it also ends the view-state sharing.
   */
  override val scope: CoroutineScope = store.scope

  /**
   * Converts, then forwards without suspending.
   */
  override fun dispatch(msg: EmployeeDetailsExternalMsg) {
    store.dispatch(messageTransform(msg))
  }

  /**
   * Suspends until the inner store's syncDispatch returns.
   */
  override suspend fun syncDispatch(msg: EmployeeDetailsExternalMsg) {
    store.syncDispatch(messageTransform(msg))
  }
}
