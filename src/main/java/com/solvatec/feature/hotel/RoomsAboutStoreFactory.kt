/*
 * Creates a star-typed Store from a coroutine scope, an optional initial state and the storeParams
 * of the FeatureParams given at construction.
 */
package com.solvatec.feature.hotel

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class RoomsAboutStoreFactory(
    private val featureParams: FeatureParams
) : (CoroutineScope, Any?) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<*, *> = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = scope,
    )
}
