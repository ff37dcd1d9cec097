/*
 * Function object that creates an untyped store in the scope it is given, using the parameters
 * taken from featureParams.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class OrderStatusesStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any) -> Store<Any, Any> {

    /**
     * A new Store is returned on every call, seeded with the passed state.
     */
    override fun invoke(connectorScope: CoroutineScope, state: Any): Store<Any, Any> = Store(
        state = state,
        params = featureParams.storeParams,
        scope = connectorScope,
    )

}
