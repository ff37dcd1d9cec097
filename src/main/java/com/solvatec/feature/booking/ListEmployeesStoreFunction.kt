/*
 * Supplies store creation as a function value. Each call builds a new Store from the given initial
 * state, the captured storeParams and the caller's scope.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class ListEmployeesStoreFunction(
  private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<Any?, Any?> {
  override operator fun invoke(scope: CoroutineScope, params: Any?): Store<Any?, Any?> =
      Store(params, featureParams.storeParams, scope)
}
