/*
 * Wraps a StateTransform as a suspend function for use with mapLatest-style operators. Each call
 * forwards its argument as is.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform

import today.solvatec.air_search.filter.store.FilterViewState

internal class FilterFeatureStateTransformRef<State>(
    private val stateTransform: StateTransform<State, FilterViewState>,
) : suspend (State) -> FilterViewState {
    override suspend fun invoke(state: State): FilterViewState {
        return stateTransform.invoke(state)
    }
}
