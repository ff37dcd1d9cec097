/*
 * Creates a store from a scope and an argument, using the argument as the initial state and
 * storeParams from featureParams.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

internal class EmployeesDetailsStoreFactory(private val featureParams: FeatureParams) :
    (CoroutineScope, Any?) -> Store<*, *> {

    /**
     * arg is used as given, so null is also accepted as the initial state.
     */
    override fun invoke(scope: CoroutineScope, arg: Any?): Store<*, *> =
        Store(
            initialState = arg,
            params = featureParams.storeParams,
            scope = scope,
        )
}
