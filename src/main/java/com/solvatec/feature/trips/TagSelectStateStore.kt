/*
 * Adapts a generic Store to the tag-select view types. Each incoming TagSelectExternalMsg passes
 * through messageTransform before dispatch, and the inner state flow is mapped to
 * TagSelectViewState. The scope is shared with the inner store, so the mapped flow lives only as
 * long as that scope does.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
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

internal class TagSelectStateStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, TagSelectViewState>,
    private val messageTransform: (TagSelectExternalMsg) -> Msg,
) : Store<TagSelectViewState, TagSelectExternalMsg> {
    override val scope: CoroutineScope = store.scope
    override fun dispatch(msg: TagSelectExternalMsg): Unit = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TagSelectExternalMsg): Unit = store.syncDispatch(messageTransform(msg))
    override val state: StateFlow<TagSelectViewState> =
        store.state
            .mapLatest(transform::invoke)
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = store.scope,
                started = SharingStarted.Lazily,
                // The initial view state is computed synchronously from the current store state.
                initialValue = runBlocking { transform(store.state.value) },
            )
}
