/*
 * Wraps a generic Store so that callers see only taxi voucher types. Each TaxiVoucherMsg is
 * converted by messageTransform before it reaches the inner store, and the inner state is mapped
 * into TaxiVoucherViewState. Apart from those types, it matches TagSelectStateStore.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherMsg
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherViewState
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

internal class TaxiVoucherStateStore<State : Any, Msg : Any>(
    private val store: Store<State, Msg>,
    transform: StateTransform<State, TaxiVoucherViewState>,
    private val messageTransform: (TaxiVoucherMsg) -> Msg,
) : Store<TaxiVoucherViewState, TaxiVoucherMsg> {
    override val scope: CoroutineScope = store.scope
    override fun dispatch(msg: TaxiVoucherMsg): Unit = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: TaxiVoucherMsg): Unit = store.syncDispatch(messageTransform(msg))
    override val state: StateFlow<TaxiVoucherViewState> =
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
