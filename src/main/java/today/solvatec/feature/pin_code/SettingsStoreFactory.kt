package today.solvatec.feature.pin_code

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class SettingsStoreFactory(
    private val featureParams: FeatureParams,
) : (CoroutineScope, Any?) -> Store<*, *> {
    /**
     * Builds a store from initialState and featureParams.storeParams, running in the caller's
     * scope.
     */
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<*, *> {
        return Store(initialState, featureParams.storeParams, scope)
    }
}
