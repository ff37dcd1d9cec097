/*
 * Builds the untyped inner store from the feature's store parameters, using the scope and the
 * possibly null initial state supplied by its caller.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

class SearchEmployeesStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<Any, Any> {
    override fun invoke(
        scope: CoroutineScope,
        state: Any?,
    ): Store<Any, Any> {
        return Store(state, featureParams.storeParams, scope)
    }
}
