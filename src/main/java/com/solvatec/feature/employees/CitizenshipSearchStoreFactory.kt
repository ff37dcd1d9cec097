/*
 * Creates citizenship search stores from a parent scope and an optional saved state, using the
 * store params held in the feature params.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class CitizenshipSearchStoreFactory(
    private val featureParams: FeatureParams
) : (CoroutineScope, Any?) -> Store<CitizenshipSearchViewState, Any> {
    /**
     * Each call builds a new Store; a null saveableState is passed through unchanged.
     */
    override fun invoke(
        parentScope: CoroutineScope,
        saveableState: Any?
    ): Store<CitizenshipSearchViewState, Any> = Store(
        saveableState = saveableState,
        parentScope = parentScope,
        params = featureParams.storeParams
    )
}
