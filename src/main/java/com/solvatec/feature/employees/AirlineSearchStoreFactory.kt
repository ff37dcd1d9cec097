/*
 * Builds an airline-search Store from the given scope and state, which may be null, using
 * featureParams' storeParams; it is callable as a plain function.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class AirlineSearchStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, state: Any?): Store<*, *> {
        return Store(
            state = state,
            params = featureParams.storeParams,
            scope = scope,
        )
    }
}
