/*
 * Builds a settings store from a scope and an optional saved state, using the feature's store
 * parameters; because it implements a function type, an instance can be passed wherever such a
 * factory lambda is expected.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.settings.store.SettingsViewState
import today.solvatec.feature.pin_code.settings.store.SettingsMsg
import today.solvatec.feature.pin_code.settings.store.SettingsState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class SettingsStoreFactory(
    private val featureParams: FeatureParams<SettingsState, SettingsMsg, SettingsViewState, SettingsMsg>,
) : (CoroutineScope, SettingsState?) -> Store<SettingsState, SettingsMsg> {
    override fun invoke(scope: CoroutineScope, initialState: SettingsState?): Store<SettingsState, SettingsMsg> {
        // A null initialState is passed straight through to Store unchanged.
        return Store(initialState, featureParams.storeParams, scope)
    }
}
