/*
 * Acts as a factory function that builds an untyped store from a scope and a nullable state, which
 * goes unchanged as the initial state, using the feature's store params.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class AirportSelectionStoreFactory(
    private val featureParams: FeatureParams<Any, Any, *, *>
) : (CoroutineScope, Any?) -> Store<Any, Any> {

    override fun invoke(
        scope: CoroutineScope,
        state: Any?
    ): Store<Any, Any> = Store(
        initialState = state,
        params = featureParams.storeParams,
        scope = scope
    )
}
