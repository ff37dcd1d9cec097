/*
 * Adapts FeatureParams into the factory function KeemunComponentConnector needs to build a store
 * inside a given coroutine scope.
 */
package today.solvatec.feature.pin_code

import today.solvatec.feature.pin_code.passcode.store.PassCodeState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import today.solvatec.feature.pin_code.passcode.store.PassCodeMsg
import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState

internal class PassCodeStoreFactory(
    private val featureParams: FeatureParams<PassCodeState, PassCodeMsg, PassCodeViewState, PassCodeMsg>,
) : (CoroutineScope, PassCodeState?) -> Store<PassCodeState, PassCodeMsg> {
    /**
     * The nullable state is passed unchanged to Store as its first argument, together with
     * storeParams and the scope.
     */
    override fun invoke(scope: CoroutineScope, params: PassCodeState?): Store<PassCodeState, PassCodeMsg> {
        return Store(params, featureParams.storeParams, scope)
    }
}
