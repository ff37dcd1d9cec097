/*
 * Builds an untyped Store from a scope, an initial state and the feature's storeParams. As a
 * function object, it fits wherever a (CoroutineScope, Any) -> Store factory is expected.
 */
package com.solvatec.feature.hotel

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class MapResultByRegionStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any) -> Store<Any, Any> {
    override fun invoke(scope: CoroutineScope, initialState: Any): Store<Any, Any> {
        return Store(
            initialState = initialState,
            params = featureParams.storeParams,
            scope = scope
        )
    }
}
