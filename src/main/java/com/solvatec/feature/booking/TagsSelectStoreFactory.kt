/*
 * Builds a Store from the given state and the feature's store parameters, passing along the scope
 * supplied at each call.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

private class TagsSelectStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {

    override fun invoke(scope: CoroutineScope, state: Any?): Store<*, *> =
        Store(state, featureParams.storeParams, scope)
}
