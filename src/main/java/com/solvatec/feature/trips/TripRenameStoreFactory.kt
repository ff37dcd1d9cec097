/*
 * Builds an untyped store from featureParams.storeParams with the given initial message and scope.
 * As a Function2, it fits wherever a (scope, msg) store factory is expected.
 */
package com.solvatec.feature.trips

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class TripRenameStoreFactory(
    private val featureParams: FeatureParams
) : Function2<CoroutineScope, Any?, Store<Any?, Any?>> {
    override fun invoke(
        scope: CoroutineScope,
        msg: Any?
    ): Store<Any?, Any?> {
        return Store(
            initialMsg = msg,
            params = featureParams.storeParams,
            scope = scope
        )
    }
}
