/*
 * Yields the companies-filter view state by applying a state transform to a store's current state
 * value.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

class CompaniesFilterInitialState(
    private val transform: StateTransform,
    private val store: Store<Any?, Any?>,
) : suspend (CoroutineScope) -> CompaniesFilterViewState {
    /**
     * The scope argument is not used, and the result reflects the store state at call time only;
     * the cast fails if the transform returns another type.
     */
    override suspend fun invoke(scope: CoroutineScope): CompaniesFilterViewState {
        return transform(store.state.value) as CompaniesFilterViewState
    }
}
