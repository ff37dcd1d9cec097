/*
 * Builds an untyped store from the feature's store params, using the scope and initial state given
 * at each call.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class TicketFeatureStoreFactory(
    private val featureParams: FeatureParams<Any, Any, *, *>,
) : (CoroutineScope, Any?) -> Store<Any, Any> {

    /**
     * Each call creates a new store.
     */
    override fun invoke(coroutineScope: CoroutineScope, initialState: Any?): Store<Any, Any> = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = coroutineScope
    )

}
