/*
 * Acts as a two-argument function that builds a Store from a coroutine scope and an initial state,
 * always using the storeParams of the given FeatureParams.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class DetailsStoreFactory (private val featureParams: FeatureParams<Any?, Any?, *, *>) : Function2<CoroutineScope, Any?, Store<*, *>>{
    override fun invoke(scope: CoroutineScope, state: Any?): Store<Any?, Any?> =
        Store(
            state,
            featureParams.storeParams,
            scope,
        )
}
