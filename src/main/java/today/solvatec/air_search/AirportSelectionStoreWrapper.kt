/*
 * Presents an untyped store as a typed airport selection store. Each inner state passes through
 * transform on the Default dispatcher, and mapLatest drops a transform still running once a newer
 * state arrives. Outgoing messages pass through messageTransform before reaching the inner store.
 */
package today.solvatec.air_search

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import today.solvatec.air_search.airport_selection.store.AirportSelectionExternalMsg
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState

class AirportSelectionStoreWrapper(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, AirportSelectionViewState>,
    private val messageTransform: (AirportSelectionExternalMsg) -> Any
) : Store<AirportSelectionViewState, AirportSelectionExternalMsg> {
    /**
     * Shares the inner store's scope, so once the lazily started view-state flow begins, it runs
     * until that scope is cancelled.
     */
    override val scope = store.scope

    // The initial view state is computed synchronously from the current store state
    override val state = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * The inner store sees only transformed messages.
     */
    override fun dispatch(msg: AirportSelectionExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: AirportSelectionExternalMsg) = store.syncDispatch(messageTransform(msg))
}
