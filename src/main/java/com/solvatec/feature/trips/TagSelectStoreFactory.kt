/*
 * Builds an untyped keemun Store from a scope and initial state, using the store params from the
 * given FeatureParams.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class TagSelectStoreFactory(
    private val params: FeatureParams
) : (CoroutineScope, Any?) -> Store<Any?, Any?> {
    /**
     * Each call creates a new Store, and initial may be null.
     */
    override fun invoke(scope: CoroutineScope, initial: Any?): Store<Any?, Any?> =
        Store(initial, params.storeParams, scope)
}
