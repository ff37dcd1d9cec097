/*
 * Acts as a store factory: given a coroutine scope and an initial state, it builds a Store from
 * that state, the feature's store params and the scope.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class CompaniesFilterStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {

    override operator fun invoke(
        coroutineScope: CoroutineScope,
        initialState: Any?,
    ): Store<*, *> {
        // A new Store is created on every call; nothing is cached between calls.
        return Store(
            initialState,
            featureParams.storeParams,
            coroutineScope,
        )
    }
}
