/*
 * Exposes the taxi voucher feature as a Decompose component whose outward store uses
 * TaxiVoucherViewState and TaxiVoucherMsg. Unlike the tag-select connector, it builds the Keemun
 * component connector from the context, store factory and start options alone, passing no state
 * serializer or request key. The result is wrapped in TaxiVoucherStateStore, and every Store
 * member forwards to it.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherMsg
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.TaxiVoucherViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

public class TaxiVoucherOperationsKeemunConnector<State : Any, Msg : Any> internal constructor(
    private val context: ComponentContext,
    startOptions: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<State, Msg, TaxiVoucherViewState, TaxiVoucherMsg>,
) : KeemunComponentConnector, ComponentContext by context, CoroutineScopeOwner by CoroutineScopeOwner(context), Store<TaxiVoucherViewState, TaxiVoucherMsg> {
    private val delegate: Store<TaxiVoucherViewState, TaxiVoucherMsg> =
        TaxiVoucherStateStore(
            store = KeemunComponentConnector(
                context = context,
                storeFactory = { state -> Store(state, params.storeParams, this) },
                startOptions = startOptions,
            ),
            transform = params.viewStateTransform,
            messageTransform = params.externalMessageTransform,
        )

    override fun dispatch(msg: TaxiVoucherMsg): Unit = delegate.dispatch(msg)
    override suspend fun syncDispatch(msg: TaxiVoucherMsg): Unit = delegate.syncDispatch(msg)

    override val scope: CoroutineScope get() = delegate.scope
    override val state: StateFlow<TaxiVoucherViewState> get() = delegate.state
}
