/*
 * Implements the two-argument function type so it can be passed as a store factory. It builds each
 * Store from the received message, the feature params' storeParams and the scope.
 */
package com.solvatec.feature.hotel

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

public class PlaceChooseStoreCreator(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, message: Any?): Store<*, *> =
        Store(
            message,
            featureParams.storeParams,
            scope,
        )
}
