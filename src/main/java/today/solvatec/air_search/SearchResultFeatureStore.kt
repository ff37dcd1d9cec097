/*
 * Exposes an untyped store as search-result view state and messages: each state is run through the
 * transform on the Default dispatcher, and each message is converted before it reaches the wrapped
 * store.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import today.solvatec.air_search.result.store.SearchResultExternalMsg
import today.solvatec.air_search.result.store.SearchResultViewState

class SearchResultFeatureStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, SearchResultViewState>,
    private val messageTransform: (SearchResultExternalMsg) -> Any,
) : Store<SearchResultViewState, SearchResultExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * Nothing is collected until the first subscriber, so the initial value is the transformed
     * current state, computed with runBlocking on the constructing thread; mapLatest cancels an
     * in-progress transform once a newer state is emitted.
     */
    override val state: StateFlow<SearchResultViewState> = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(state = store.state.value) },
        )

    override fun dispatch(msg: SearchResultExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: SearchResultExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }

}
