/*
 * Builds the raw filter store from a scope and a restored state, which may be null, using the
 * store params in featureParams.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

internal class FilterFeatureStoreCreator(
    private val featureParams: FeatureParams<Any, Any, *, *>,
) : (CoroutineScope, Any?) -> Store<Any, Any> {
    override fun invoke(scope: CoroutineScope, state: Any?): Store<Any, Any> {
        return Store(state, featureParams.storeParams, scope)
    }
}
