/*
 * Builds the untyped document editing store from a coroutine scope and an optional initial state,
 * using the feature's store params.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class DocumentEditStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<Any, Any> {
    /**
     * A null state is handed on unchanged as initState.
     */
    override fun invoke(scope: CoroutineScope, state: Any?): Store<Any, Any> = Store(
        initState = state,
        params = featureParams.storeParams,
        scope = scope,
    )
}
