/*
 * Acts as a (CoroutineScope, Any) -> Store function that builds a Store from an initial state and
 * a scope, using the storeParams of the captured FeatureParams.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

internal class MainStoreFactory(
    private val featureParams: FeatureParams,
): (CoroutineScope, Any) -> Store<*, *> {
    override fun invoke(scope: CoroutineScope, state: Any): Store<*, *> {
        return Store(
            state,
            featureParams.storeParams,
            scope,
        )
    }
}
