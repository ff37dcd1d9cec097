/*
 * Adapts an untyped store to the typed store interface of the cart cancellation info feature.
 * State moves from the inner store through the view state transform into a StateFlow held in the
 * inner store's scope, and messages move the other way through messageTransform before reaching
 * the inner store.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoExternalMsg
import com.solvatec.feature.booking.cartcancellationinfo.feature.CartCancellationInfoViewState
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
 * Inner states are mapped on Dispatchers.Default with mapLatest, so a newer state cancels a
 * transform still running; SharingStarted.Lazily starts mapping at the first collector and keeps
 * it until the scope ends.
 */
class CartCancellationInfoStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, CartCancellationInfoViewState>,
    private val messageTransform: (CartCancellationInfoExternalMsg) -> Any,
) : Store<CartCancellationInfoViewState, CartCancellationInfoExternalMsg> {

    /**
     * Same scope object as the inner store, so the view state flow lives and ends with it.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<CartCancellationInfoViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    override fun dispatch(msg: CartCancellationInfoExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: CartCancellationInfoExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
