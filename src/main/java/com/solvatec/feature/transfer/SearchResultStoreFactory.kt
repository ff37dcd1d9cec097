/*
 * Builds a store for a given coroutine scope and initial state, always using the store parameters
 * held by the feature params.
 */
package com.solvatec.feature.transfer

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class SearchResultStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    /**
     * The initial state is passed on as given, with no type check, and the caller's scope becomes
     * the store's scope.
     */
    override fun invoke(
        scope: CoroutineScope,
        initialState: Any?
    ): Store<*, *> = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = scope
    )
}
