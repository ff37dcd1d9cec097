/*
 * Builds the travel policy store, in the function form the connector expects, from the feature's
 * storeParams.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class TravelPolicyStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    /**
     * The initialState is passed on as given, null included, and the store runs in the scope
     * supplied by the caller.
     */
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<*, *> {
        return Store(
            initialState = initialState,
            storeParams = featureParams.storeParams,
            scope = scope,
        )
    }
}
