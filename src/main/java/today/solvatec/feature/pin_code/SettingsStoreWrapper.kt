/*
 * Adapts any store to the settings view-state shape: reads are mapped through a state transform,
 * and incoming external messages are converted to the inner store's message type. The scope is
 * shared with the inner store, so the derived state is collected in that same scope.
 */
package today.solvatec.feature.pin_code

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
import today.solvatec.feature.pin_code.settings.store.SettingsViewState

class SettingsStoreWrapper<State : Any, Msg : Any, ExternalMsg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, SettingsViewState>,
    private val messageTransform: (ExternalMsg) -> Msg,
) : Store<SettingsViewState, ExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * The first value is computed synchronously by blocking on the inner store's current state;
     * later values are computed on Default, with mapLatest dropping outdated transforms.
     */
    override val state: StateFlow<SettingsViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default) // Prevent the use of Main dispatcher in Transform functions.
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: ExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: ExternalMsg) = store.syncDispatch(messageTransform(msg))
}
