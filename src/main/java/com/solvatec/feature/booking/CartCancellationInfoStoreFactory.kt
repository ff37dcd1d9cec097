/*
 * Builds the untyped cart cancellation info store as a function of a scope and an initial state
 * that may be null, passing both to Store with the feature's storeParams.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

private class CartCancellationInfoStoreFactory(
    private val featureParams: FeatureParams<Any, Any, CartCancellationInfoViewState, CartCancellationInfoExternalMsg>,
) : (CoroutineScope, Any?) -> Store<Any, Any> {
    override operator fun invoke(
        scope: CoroutineScope,
        initial: Any?,
    ): Store<Any, Any> = Store(initial, featureParams.storeParams, scope)
}
