package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

/**
 * Factory for creating [Store] instances for the service detail feature.
 *
 * This creator implements Keemun's store creation pattern, building stores with the provided [FeatureParams].
 */
class ServiceDetailStoreCreator(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {

    /**
     * Creates a new Store instance for the service detail feature.
     *
     * @param scope The coroutine scope to use for the new store
     * @param initialState The initial state for the store (can be null)
     * @return A new Store instance with the specified configuration
     */
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<*, *> =
        Store(initialState, featureParams.storeParams, scope)
}
