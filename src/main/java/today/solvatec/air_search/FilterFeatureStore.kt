/*
 * Adapts an untyped store to filter view state and filter messages: states pass through the
 * transform, and every message sent in is converted before it reaches the wrapped store.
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
import today.solvatec.air_search.filter.store.FilterExternalMsg
import today.solvatec.air_search.filter.store.FilterViewState

class FilterFeatureStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, FilterViewState>,
    private val messageTransform: (FilterExternalMsg) -> Any,
) : Store<FilterViewState, FilterExternalMsg> {

    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest drops an unfinished transform when a newer state arrives, and Lazily sharing
     * starts only at the first collector, so runBlocking computes the initial value from the
     * current state, blocking the constructing thread.
     */
    override val state: StateFlow<FilterViewState> = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(state = store.state.value) },
        )

    /**
     * The conversion runs first, so the wrapped store only ever sees converted messages.
     */
    override fun dispatch(msg: FilterExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: FilterExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }

}
