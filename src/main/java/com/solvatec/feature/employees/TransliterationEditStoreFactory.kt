/*
 * Creates a feature store from a coroutine scope and an optional argument, passing
 * featureParams.storeParams along.
 */
package com.solvatec.feature.employees

import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class TransliterationEditStoreFactory(
    private val featureParams: FeatureParams,
) : Function2<CoroutineScope, Any?, Store<*, *>> {
    override fun invoke(scope: CoroutineScope, arg: Any?): Store<*, *> = Store(
        arg,
        featureParams.storeParams,
        scope,
    )
}
