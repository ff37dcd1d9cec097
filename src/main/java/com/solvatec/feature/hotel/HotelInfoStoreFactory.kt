/*
 * Acts as a store factory wherever a (CoroutineScope, Any?) -> Store function is expected. Each
 * call invokes Store with the given scope and initial state, always using the same
 * featureParams.storeParams.
 */
package com.solvatec.feature.hotel

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class HotelInfoStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<Any?, Any?> {
    override fun invoke(
        coroutineScope: CoroutineScope,
        initialState: Any?,
    ) = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = coroutineScope,
    )
}
