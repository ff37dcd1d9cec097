/*
 * Turns an untyped Store<Any, Any> into a typed tag-creation store. Incoming messages go through
 * messageTransform, and inner state goes through transform. The transform runs on
 * Dispatchers.Default, mapLatest drops any unfinished transform once newer state arrives, and
 * sharing starts with the first subscriber.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.new_tag.store.CreateTagViewState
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

class CreateTagStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, CreateTagViewState>,
    private val messageTransform: (CreateTagExternalMsg) -> Any
) : Store<CreateTagViewState, CreateTagExternalMsg> {
    /**
     * The view state is shared in this same scope and, being lazily started, is collected until
     * the scope ends. Its initial value is computed by blocking the constructing thread.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state
    override val state: StateFlow<CreateTagViewState>
        = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope = store.scope, started = SharingStarted.Lazily, initialValue = runBlocking { transform(store.state.value) })

    override fun dispatch(msg: CreateTagExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: CreateTagExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
