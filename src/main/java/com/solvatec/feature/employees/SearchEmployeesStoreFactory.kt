/*
 * Supplies the store-building function that KeemunComponentConnector receives. Each invoke creates
 * a new Store from the given input params, featureParams.storeParams and the caller's scope.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

class SearchEmployeesStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, inputParams: Any?): Store<*, *> {
        return Store(
            inputParams,
            featureParams.storeParams,
            scope,
        )
    }
}
