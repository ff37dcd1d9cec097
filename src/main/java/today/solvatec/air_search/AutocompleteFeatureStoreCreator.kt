/*
 * Builds the raw feature store from a scope and a previously held state, using the store params in
 * featureParams. A null state is passed straight to Store.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

internal class AutocompleteFeatureStoreCreator(
    private val featureParams: FeatureParams<Any, Any, *, *>,
) : (CoroutineScope, Any?) -> Store<Any, Any> {
    override fun invoke(scope: CoroutineScope, state: Any?): Store<Any, Any> {
        return Store(state, featureParams.storeParams, scope)
    }
}
