/*
 * Builds trips-list stores as a function object, so it can be passed wherever a (CoroutineScope,
 * Any?) -> Store is expected. Each call reuses featureParams.storeParams.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class TripsListStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, initial: Any?): Store<*, *> =
        Store(initial, featureParams.storeParams, scope)
}
