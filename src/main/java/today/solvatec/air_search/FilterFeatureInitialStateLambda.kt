/*
 * Produces the filter view state from the store's current state in a single read. It can serve as
 * the runBlocking block that supplies a start value for a derived state flow.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

import today.solvatec.air_search.filter.store.FilterViewState

internal class FilterFeatureInitialStateLambda(
    private val stateTransform: StateTransform<*, FilterViewState>,
    private val store: Store<*, *>,
) : suspend (CoroutineScope) -> FilterViewState {
    override suspend fun invoke(scope: CoroutineScope): FilterViewState {
        // Both generics are star-projected, so the transform is cast to accept Any?. A mismatch
        // with the store's state type only shows up when it runs.
        @Suppress("UNCHECKED_CAST")
        return (stateTransform as StateTransform<Any?, FilterViewState>)
            .invoke(store.state.value)
    }
}
