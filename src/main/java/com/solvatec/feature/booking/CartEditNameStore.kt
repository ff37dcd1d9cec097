/*
 * Exposes an untyped store as the typed store of the cart edit name feature. Inner state passes
 * through the view state transform into a StateFlow kept in the inner scope, while outgoing
 * messages are converted by messageTransform first.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameExternalMsg
import com.solvatec.feature.booking.cart_edit_name.feature.CartEditNameViewState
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

/**
 * A state arriving mid-transform cancels the older transform through mapLatest; the mapping starts
 * at the first collector.
 */
class CartEditNameStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, CartEditNameViewState>,
    private val messageTransform: (CartEditNameExternalMsg) -> Any,
) : Store<CartEditNameViewState, CartEditNameExternalMsg> {

    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<CartEditNameViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    override fun dispatch(msg: CartEditNameExternalMsg) {
        // Conversion runs on the caller's thread before the inner store sees the message.
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: CartEditNameExternalMsg) {
        // Suspends until the inner store's syncDispatch returns.
        store.syncDispatch(messageTransform(msg))
    }
}
