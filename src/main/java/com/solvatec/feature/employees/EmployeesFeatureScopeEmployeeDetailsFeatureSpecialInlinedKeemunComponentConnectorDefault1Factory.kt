/*
 * Builds the inner store for the details connector from the feature's store params.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class EmployeesFeatureScopeEmployeeDetailsFeatureSpecialInlinedKeemunComponentConnectorDefault1Factory<State : Any, Msg : Any>(
  private val featureParams: FeatureParams<State, Msg, *, *>,
) : (CoroutineScope, State?) -> Store<State, Msg> {
  /**
   * The given state, null included, is passed as it is to Store together with storeParams and the
   * scope.
   */
  override fun invoke(scope: CoroutineScope, state: State?): Store<State, Msg> {
    return Store(state, featureParams.storeParams, scope)
  }
}
