/*
 * Adapts a store that accepts any message into one typed for access-rights external messages,
 * exposing a transformed view of its state. Each outgoing message passes through messageTransform
 * before it reaches the wrapped store. Each state passes through transform on the Default
 * dispatcher.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.access_rights.store.AccessRightsExternalMsg
import com.solvatec.feature.employees.access_rights.store.AccessRightsViewState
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

internal class AccessRightsStore(
    private val store: Store<AccessRightsViewState, Any>,
    transform: StateTransform<AccessRightsViewState, AccessRightsViewState>,
    private val messageTransform: (AccessRightsExternalMsg) -> Any,
) : Store<AccessRightsViewState, AccessRightsExternalMsg> {
    /**
     * The derived state flow below runs in this same scope, so it stops when the wrapped store's
     * scope is cancelled. mapLatest abandons an unfinished transform once a newer state arrives,
     * and Lazily starts collecting only at the first subscriber.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the store's current state.
    override val state: StateFlow<AccessRightsViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    /**
     * Converts the message the same way as syncDispatch, without waiting for the store to handle
     * it.
     */
    override fun dispatch(msg: AccessRightsExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends until the wrapped store's syncDispatch returns.
     */
    override suspend fun syncDispatch(msg: AccessRightsExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
