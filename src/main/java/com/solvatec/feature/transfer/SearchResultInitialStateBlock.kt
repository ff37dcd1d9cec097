/*
 * Builds the search result's starting state by running a state transform over the store's current
 * state value.
 */
package com.solvatec.feature.transfer

import com.solvatec.feature.transfer.search_result.store.SearchResultState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

internal class SearchResultInitialStateBlock(
    private val transform: StateTransform<Any?, Any?>,
    private val store: Store<*, *>
) : suspend (CoroutineScope) -> SearchResultState {
    /**
     * The cast fails at runtime if the transform yields null or any type other than
     * SearchResultState.
     */
    override suspend fun invoke(scope: CoroutineScope): SearchResultState =
        transform(store.state.value) as SearchResultState
}
