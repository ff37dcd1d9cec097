/*
 * Builds a fresh Store on every invoke from the given scope, the initial state and the shared
 * featureParams.storeParams. The view-state and external-message type parameters are wildcards
 * because only storeParams is read.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class ExpenseCenterStoreFactory<State : Any, Msg : Any>(private val featureParams: FeatureParams<State, Msg, *, *>) :
    Function2<CoroutineScope, State, Store<State, Msg>> {
    override fun invoke(
        scope: CoroutineScope,
        initialState: State,
    ): Store<State, Msg> = Store(
        initialState = initialState,
        params = featureParams.storeParams,
        scope = scope,
    )
}
