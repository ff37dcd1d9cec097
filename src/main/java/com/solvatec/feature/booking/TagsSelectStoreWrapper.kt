/*
 * Adapts an untyped Store<Any, Any> to the typed tags-select store. Each raw state passes through
 * transform and is cast to TagsSelectViewState. Each outgoing message passes through
 * messageTransform before it reaches the wrapped store, whose scope is reused as is.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.tags_select.feature.TagsSelectExternalMsg
import com.solvatec.feature.booking.tags_select.feature.TagsSelectViewState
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

// Exposes the feature store as view state and accepts external messages.
internal class TagsSelectStoreWrapper(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, Any>,
    private val messageTransform: (TagsSelectExternalMsg) -> Any
) : Store<TagsSelectViewState, TagsSelectExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest drops a running transform when a newer state arrives, and flowOn runs transforms
     * on Dispatchers.Default. stateIn shares the result in the store's scope, starting at the
     * first subscriber and never stopping. A result of another type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override val state: StateFlow<TagsSelectViewState> = store.state
        .mapLatest { transform(it) as TagsSelectViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking {
                // Blocks the constructing thread so that state.value already holds a transformed
                // value before any collector starts.
                transform(store.state.value) as TagsSelectViewState
            }
        )

    override fun dispatch(msg: TagsSelectExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TagsSelectExternalMsg) = store.syncDispatch(messageTransform(msg))
}
