/*
 * Adapts a citizenship search store so its emitted state passes through a transform and each
 * dispatched message passes through a message transform before reaching the wrapped store. The
 * adapter reuses the wrapped store's scope, and its state flow is built once at construction.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class CitizenshipSearchStoreAdapter(
    private val store: Store<CitizenshipSearchViewState, Any>,
    transform: StateTransform<CitizenshipSearchViewState, CitizenshipSearchViewState>,
    private val messageTransform: (msg: Any) -> Any,
) : Store<CitizenshipSearchViewState, Any> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest drops an unfinished transform when a newer state arrives; the mapping runs on
     * Dispatchers.Default and collection starts in the store scope only once something first
     * subscribes.
     */
    override val state: StateFlow<CitizenshipSearchViewState> = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            // The initial view state is computed synchronously from the current store state
            initialValue = runBlocking { transform.invoke(store.state.value) }
        )

    override fun dispatch(msg: Any) = store.dispatch(messageTransform.invoke(msg))

    override suspend fun syncDispatch(msg: Any) = store.syncDispatch(messageTransform.invoke(msg))
}
