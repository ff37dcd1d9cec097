/*
 * Presents an inner store under TagsViewState and TagsExternalMsg. Each inner state is transformed
 * into the exposed StateFlow, and each dispatched message is rewritten by messageTransform before
 * being forwarded.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.tags.store.TagsExternalMsg
import com.solvatec.feature.employees.tags.store.TagsViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class TagsStore<InternalVS : Any>(
    private val store: Store<InternalVS, Any>,
    transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<TagsViewState, TagsExternalMsg> {
    /**
     * Same scope as the inner store, which also hosts the stateIn sharing below.
     */
    override val scope = store.scope

    /**
     * On construction, runBlocking computes the first view state synchronously so the StateFlow
     * has a value immediately. Later states are transformed on Dispatchers.Default, and mapLatest
     * drops an outdated transform when a newer state arrives.
     */
    override val state: StateFlow<TagsViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * Fire-and-forget variant; only the message type changes on the way through.
     */
    override fun dispatch(msg: TagsExternalMsg): Unit = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: TagsExternalMsg): Unit = store.syncDispatch(messageTransform(msg))
}
