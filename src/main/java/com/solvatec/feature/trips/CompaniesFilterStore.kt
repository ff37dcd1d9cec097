/*
 * Adapts an untyped Store<Any, Any> to the companies filter types. State is mapped through
 * transform, and each dispatched message is mapped through messageTransform before it reaches the
 * inner store. The view-state flow runs transform on Dispatchers.Default. Because of mapLatest, a
 * transform still running is cancelled when newer state arrives, so only the newest result is
 * emitted. Collection of the inner state starts when the first subscriber appears.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterExternalMsg
import com.solvatec.feature.trips.new_filter.companies_filter.store.CompaniesFilterViewState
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

class CompaniesFilterStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, CompaniesFilterViewState>,
    private val messageTransform: (CompaniesFilterExternalMsg) -> Any
) : Store<CompaniesFilterViewState, CompaniesFilterExternalMsg> {
    /**
     * The view state is shared in this scope, so under SharingStarted.Lazily it keeps collecting
     * until the scope is cancelled. Its initial value blocks the constructing thread until
     * transform returns.
     */
    override val scope: CoroutineScope = store.scope

    // The initial view state is computed synchronously from the current store state
    override val state: StateFlow<CompaniesFilterViewState>
        = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope = store.scope, started = SharingStarted.Lazily, initialValue = runBlocking { transform(store.state.value) })

    override fun dispatch(msg: CompaniesFilterExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: CompaniesFilterExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
