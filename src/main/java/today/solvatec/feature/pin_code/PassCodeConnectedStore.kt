/*
 * Wraps an inner store of raw pass code state so that callers see view state instead. Every state
 * the inner store emits passes through the view-state transform. Every incoming message passes
 * through the message transform before it is forwarded. Scope and lifetime come from the inner
 * store.
 */
package today.solvatec.feature.pin_code

import kotlinx.coroutines.CoroutineScope
import today.solvatec.feature.pin_code.passcode.store.PassCodeState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import today.solvatec.feature.pin_code.passcode.store.PassCodeMsg
import today.solvatec.feature.pin_code.passcode.store.PassCodeViewState

internal class PassCodeConnectedStore(
    private val store: Store<PassCodeState, PassCodeMsg>,
    transform: StateTransform<PassCodeState, PassCodeViewState>,
    private val messageTransform: (PassCodeMsg) -> PassCodeMsg,
) : Store<PassCodeViewState, PassCodeMsg> {
    override val scope: CoroutineScope = store.scope


    /**
     * mapLatest cancels a transform still running when a newer state arrives, and flowOn moves
     * that work onto Dispatchers.Default. With Lazily, the upstream starts at the first collector
     * and runs until store.scope ends.
     */
    override val state: StateFlow<PassCodeViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state.
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * Both dispatch paths apply messageTransform first, so the inner store only receives
     * transformed messages.
     */
    override fun dispatch(msg: PassCodeMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: PassCodeMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
