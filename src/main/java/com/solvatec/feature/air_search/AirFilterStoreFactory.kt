package com.solvatec.feature.air_search

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

/**
 * Creates the inner store from the (possibly restored) state using the feature's store params.
 */
internal fun <State : Any, Msg : Any> AirFilterStoreFactory(
    featureParams: FeatureParams<State, Msg, *, *>,
): (CoroutineScope, State?) -> Store<State, Msg> = { scope: CoroutineScope, state: State? ->
    Store(state, featureParams.storeParams, scope)
}
