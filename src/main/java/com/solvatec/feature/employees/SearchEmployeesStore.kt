/*
 * Adapts an untyped inner store to the search feature's public types. Inner states pass through a
 * suspend StateTransform into a StateFlow of SearchEmployeesViewState. Outgoing messages pass
 * through messageTransform before reaching the inner store.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.search.store.SearchEmployeesExternalMsg
import com.solvatec.feature.employees.search.store.SearchEmployeesViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class SearchEmployeesStore<InternalVS : Any>(
    private val store: Store<InternalVS, Any>,
    transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<SearchEmployeesViewState, SearchEmployeesExternalMsg> {
    /**
     * Reusing the inner scope means the sharing coroutine started by stateIn below is cancelled
     * together with the inner store.
     */
    override val scope = store.scope

    /**
     * mapLatest cancels a transform still running when a newer inner state arrives, and flowOn
     * moves it to Dispatchers.Default. With Lazily, value stays at initialValue until a first
     * collector appears. runBlocking blocks the constructing thread until that first transform
     * returns.
     */
    override val state: StateFlow<SearchEmployeesViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * The typed message is converted to the inner store's Any-typed message before forwarding, so
     * the inner store never sees SearchEmployeesExternalMsg directly.
     */
    override fun dispatch(msg: SearchEmployeesExternalMsg): Unit = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: SearchEmployeesExternalMsg): Unit = store.syncDispatch(messageTransform(msg))
}
