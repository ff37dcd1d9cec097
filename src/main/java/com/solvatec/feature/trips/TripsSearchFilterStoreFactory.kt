/*
 * Function object that builds a Store from a coroutine scope and an initial state, using the store
 * parameters of the given feature params.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class TripsSearchFilterStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    /**
     * Each call creates a new Store, with initialState passed as given.
     */
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<*, *> {
        return Store(initialState, featureParams.storeParams, scope)
    }
}
