/*
 * Lets a store of internal state and messages be used as a store of view state and external
 * messages. State is converted on the way out and messages on the way in, and the wrapper keeps no
 * state of its own.
 */
package com.solvatec.feature.favorite

import com.solvatec.feature.favorite.store.FavoriteExternalMsg
import com.solvatec.feature.favorite.store.FavoriteMsg
import com.solvatec.feature.favorite.store.FavoriteState
import com.solvatec.feature.favorite.store.FavoriteViewState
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

internal class FavoriteStoreDelegate(
    private val delegate: Store<FavoriteState, FavoriteMsg>,
    private val transform: StateTransform<FavoriteState, FavoriteViewState>,
    private val messageTransform: (FavoriteExternalMsg) -> FavoriteMsg
) : Store<FavoriteViewState, FavoriteExternalMsg> {
    /**
     * Uses the inner store's scope, so the mapped state stops when that scope is cancelled.
     */
    override val scope: CoroutineScope = delegate.scope
    /**
     * mapLatest cancels a running transform when a newer state arrives. The first value is
     * computed with runBlocking, which blocks the constructing thread, so state.value is valid
     * before anyone collects.
     */
    override val state: StateFlow<FavoriteViewState> = delegate.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = delegate.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(delegate.state.value) }
        )

    /**
     * Both dispatch paths convert the message with messageTransform before passing it to the inner
     * store.
     */
    override fun dispatch(msg: FavoriteExternalMsg) {
        delegate.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: FavoriteExternalMsg) {
        delegate.syncDispatch(messageTransform(msg))
    }
}
