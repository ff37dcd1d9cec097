/*
 * Adapts a StateTransform into a plain suspend function, so it can be given to flow operators like
 * mapLatest. Each call forwards the state unchanged.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform

import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

internal class AutocompleteFeatureStateTransformRef<State>(
    private val stateTransform: StateTransform<State, AutocompleteViewState>,
) : suspend (State) -> AutocompleteViewState {
    override suspend fun invoke(state: State): AutocompleteViewState {
        return stateTransform.invoke(state)
    }
}
