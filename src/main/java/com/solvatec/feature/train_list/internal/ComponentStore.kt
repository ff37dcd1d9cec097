/*
 * Adapts a store of ListState and M messages into a store of ListViewState and ListExternalMsg.
 * Outgoing messages pass through messageTransform, and incoming states pass through transform. The
 * view-state flow runs the transform on Dispatchers.Default inside the inner store's scope and
 * starts sharing only when it is first collected.
 */
package com.solvatec.feature.train_list.internal

import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListState
import com.solvatec.feature.train_list.internal.feature.ListViewState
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

internal class ComponentStore<M : Any>(
    private val store: Store<ListState, M>,
    transform: StateTransform<ListState, ListViewState>,
    private val messageTransform: (ListExternalMsg) -> M,
) : Store<ListViewState, ListExternalMsg> {
    /**
     * Each message is converted before it reaches the inner store, so with an identity transform
     * it passes through unchanged.
     */
    override fun dispatch(msg: ListExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: ListExternalMsg) = store.syncDispatch(messageTransform(msg))

    /**
     * The scope is shared with the inner store, so cancelling it also stops the view-state flow
     * started in it. mapLatest means that if state B arrives while A is still being transformed,
     * A's transform is cancelled and only B's view state is emitted. The initial value blocks the
     * constructing thread until the first transform finishes.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously so the flow always has a value.
    override val state: StateFlow<ListViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )
}
