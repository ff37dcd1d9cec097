/*
 * Presents an inner store of any State and Msg types as an autocomplete store. Inner states are
 * mapped to AutocompleteViewState, and incoming external messages are mapped to the inner Msg
 * before forwarding. The scope is shared with the inner store, so the derived state flow lives as
 * long as that scope.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

import today.solvatec.air_search.filter.autocomlete.store.AutocompleteExternalMsg
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

internal class AutocompleteFeatureStore<State, Msg>(
    private val store: Store<State, Msg>,
    stateTransform: StateTransform<State, AutocompleteViewState>,
    private val messageTransform: (AutocompleteExternalMsg) -> Msg,
) : Store<AutocompleteViewState, AutocompleteExternalMsg> {
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    @OptIn(ExperimentalCoroutinesApi::class)
    override val state: StateFlow<AutocompleteViewState> = store.state
        .mapLatest(AutocompleteFeatureStateTransformRef(stateTransform))
        .flowOn(Dispatchers.Default)
        .stateIn(
            store.scope,
            SharingStarted.Lazily,
            runBlocking(block = AutocompleteFeatureInitialStateLambda(stateTransform, store)),
        )

    /**
     * Both dispatch paths convert with messageTransform first, so if the transform throws, the
     * caller gets the exception and nothing reaches the inner store.
     */
    override fun dispatch(msg: AutocompleteExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: AutocompleteExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
