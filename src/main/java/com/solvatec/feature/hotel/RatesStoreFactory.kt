/*
 * Supplies the rates store as a function of a coroutine scope and an optional initial state. This
 * lets it be passed where a store factory function is expected, as RatesComponent does.
 */
package com.solvatec.feature.hotel

import com.solvatec.feature.hotel.rates.store.RatesMsg
import com.solvatec.feature.hotel.rates.store.RatesViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class RatesStoreFactory(
    private val featureParams: FeatureParams
) : (CoroutineScope, Any?) -> Store<RatesViewState, RatesMsg> {
    /**
     * initialState is passed through unchanged, null included, and the store parameters come only
     * from featureParams.
     */
    override fun invoke(scope: CoroutineScope, initialState: Any?): Store<RatesViewState, RatesMsg> = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = scope,
    )
}
