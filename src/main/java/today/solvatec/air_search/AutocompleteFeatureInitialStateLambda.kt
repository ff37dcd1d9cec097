/*
 * Reads the wrapped store's current state once and turns it into an autocomplete view state. It is
 * a suspend function object, so it can be passed to runBlocking to get a start value.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope

import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

internal class AutocompleteFeatureInitialStateLambda(
    private val stateTransform: StateTransform<*, AutocompleteViewState>,
    private val store: Store<*, *>,
) : suspend (CoroutineScope) -> AutocompleteViewState {
    override suspend fun invoke(scope: CoroutineScope): AutocompleteViewState {
        // The cast is needed because both generic types are star-projected. A transform that does
        // not match the store's real state type only fails when it runs.
        @Suppress("UNCHECKED_CAST")
        return (stateTransform as StateTransform<Any?, AutocompleteViewState>)
            .invoke(store.state.value)
    }
}
