/*
 * Wraps feature params in a two-argument function that creates a new Store from a coroutine scope
 * and an optional saved state using params.storeParams; the view-state and message types of params
 * are ignored.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class BidSelectionStoreFactory<State : Any, Msg : Any>(
    private val params: FeatureParams<State, Msg, *, *>
) : Function2<CoroutineScope, State?, Store<State, Msg>> {
    /**
     * A null state is passed through to Store unchanged.
     */
    override fun invoke(scope: CoroutineScope, state: State?): Store<State, Msg> =
        Store(state, params.storeParams, scope)
}
