/*
 * Adapts an untyped inner store into one whose state is employee search view state, while messages
 * stay untyped. Each inner state is transformed on Dispatchers.Default and cast, and each
 * dispatched message passes through messageTransform first.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.employee_search.feature.SearchEmployeesViewState

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

/**
 * Exposes the state of [store] as view state and maps external messages into the store's messages.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SearchEmployeesStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, Any>,
    private val messageTransform: (Any) -> Any,
) : Store<SearchEmployeesViewState, Any> {
    override val scope: CoroutineScope = store.scope

    /**
     * The cast throws ClassCastException if transform returns any other type. The initial value is
     * computed by blocking the constructing thread, and Lazily keeps collection running from the
     * first subscriber until the scope is cancelled.
     */
    override val state: StateFlow<SearchEmployeesViewState> = store.state.mapLatest { transform(it) as SearchEmployeesViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) as SearchEmployeesViewState },
        )

    override fun dispatch(msg: Any) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: Any) = store.syncDispatch(messageTransform(msg))
}
