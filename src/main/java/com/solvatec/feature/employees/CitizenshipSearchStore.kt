/*
 * Adapts an untyped store into a typed citizenship search store, which keeps no state of its own.
 * Store states become view states through a transform, and typed messages are converted to untyped
 * ones before they reach the inner store. mapLatest drops an unfinished transform when a newer
 * store state arrives, and the shared flow starts with its first collector and then stays active
 * until the scope ends.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchExternalMsg
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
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

internal class CitizenshipSearchStore(
    private val store: Store<Any, Any>,
    viewStateTransform: StateTransform<Any, CitizenshipSearchViewState>,
    private val messageTransform: (CitizenshipSearchExternalMsg) -> Any,
) : Store<CitizenshipSearchViewState, CitizenshipSearchExternalMsg> {
    /**
     * Sharing the inner store's scope ties the state-sharing coroutine to that store's lifetime.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state
    override val state: StateFlow<CitizenshipSearchViewState> = store.state
        .mapLatest(viewStateTransform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { viewStateTransform(store.state.value) })

    /**
     * Messages sent through this class reach the inner store only in their converted form.
     */
    override fun dispatch(msg: CitizenshipSearchExternalMsg) = store.dispatch(messageTransform(msg))
    /**
     * Suspends for as long as the inner store's syncDispatch does, after the same conversion.
     */
    override suspend fun syncDispatch(msg: CitizenshipSearchExternalMsg) = store.syncDispatch(messageTransform(msg))
}
