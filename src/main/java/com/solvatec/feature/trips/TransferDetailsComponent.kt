/*
 * Exposes the transfer-details feature as a Decompose component that is also a store. It takes its
 * lifecycle from the given context and builds a connected store through KeemunComponentConnector.
 * That store is wrapped once so that states pass through params.viewStateTransform and incoming
 * messages pass through params.externalMessageTransform. The component's own dispatch,
 * syncDispatch, state and scope just forward to that wrapper, so callers never reach the connected
 * store directly.
 */
package com.solvatec.feature.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsMsg
import com.solvatec.feature.trips.service_detail.transfer_details.feature.TransferDetailsViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

class TransferDetailsComponent(
    context: ComponentContext,
    options: KeemunComponentConnector.StartedOptions,
    params: FeatureParams,
) : KeemunComponentConnector, ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<TransferDetailsViewState, TransferDetailsMsg> {

    // 1. Подключение KeeMun: стор создаётся из params.storeParams
    private val connectedStore = KeemunComponentConnector(
        context = context,
        storeFactory = { scope, msg -> Store(msg, params.storeParams, scope) },
        options = options,
    )

    // 2. Оборачиваем стор, применяя StateTransform и трансформацию сообщений из params.
    private val store: Store<TransferDetailsViewState, TransferDetailsMsg> =
        connectedStore.let { connected ->

            val viewStateProvider = params.viewStateTransform
            val messageProvider   = params.externalMessageTransform

            object : Store<TransferDetailsViewState, TransferDetailsMsg> {

                override val scope: CoroutineScope get() = connected.scope

                /**
                 * States are mapped on Dispatchers.Default, and mapLatest drops an unfinished
                 * transform when a newer state arrives. Lazily starts collecting only at the first
                 * subscriber. The initial value is computed with runBlocking on the constructing
                 * thread, so a slow transform delays construction. A result that is not a
                 * TransferDetailsViewState throws ClassCastException.
                 */
                override val state = connected.state
                    .mapLatest { viewStateProvider(it) as TransferDetailsViewState }
                    .flowOn(Dispatchers.Default)
                    .stateIn(
                        scope        = connected.scope,
                        started      = SharingStarted.Lazily,
                        initialValue = runBlocking { viewStateProvider(connected.state.value) as TransferDetailsViewState },
                    )

                /**
                 * Each message is mapped by the external transform first, so the connected store
                 * only ever receives transformed messages.
                 */
                override fun dispatch(msg: TransferDetailsMsg) =
                    connected.dispatch(messageProvider(msg))

                override suspend fun syncDispatch(msg: TransferDetailsMsg) {
                    connected.syncDispatch(messageProvider(msg))
                }
            }
        }

    override fun dispatch(msg: TransferDetailsMsg) = store.dispatch(msg)

    override suspend fun syncDispatch(msg: TransferDetailsMsg) = store.syncDispatch(msg)

    override val state get() = store.state
    override val scope get() = store.scope
}
