/*
 * Exposes the cancellation info feature as a Decompose component that also acts as a typed store.
 * It builds an untyped store through KeemunComponentConnector from the context and options only,
 * with no serializer or key. It wraps that store in CancellationInfoStore, which maps messages
 * inward and state outward. Dispatch, state and scope are forwarded to that wrapper, while
 * coroutineScope comes from a separate CoroutineScopeOwner.
 */
package com.solvatec.feature.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoExternalMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

public class CancellationInfoComponentConnector(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams<Any, Any, CancellationInfoViewState, CancellationInfoExternalMsg>,
) : KeemunComponentConnector<CancellationInfoViewState, CancellationInfoExternalMsg>,
    ComponentContext by context,
    CoroutineScopeOwner,
    Store<CancellationInfoViewState, CancellationInfoExternalMsg> {
    private val scopeOwner = CoroutineScopeOwner(context)
    /**
     * This must stay above scope and state, which read it during construction in declaration
     * order. The factory lambda passes the connector itself to Store.
     */
    private val store: Store<CancellationInfoViewState, CancellationInfoExternalMsg> = CancellationInfoStore(
        store = KeemunComponentConnector(
            context = context,
            factory = { initial -> Store(initial, params.storeParams, this) },
            options = options,
        ),
        transform = params.viewStateTransform,
        messageTransform = params.externalMessageTransform,
    )
    override val coroutineScope: CoroutineScope get() = scopeOwner.coroutineScope
    override fun dispatch(msg: CancellationInfoExternalMsg) = store.dispatch(msg)
    override suspend fun syncDispatch(msg: CancellationInfoExternalMsg) = store.syncDispatch(msg)
    override val scope: CoroutineScope = store.scope
    override val state: StateFlow<CancellationInfoViewState> = store.state
}
