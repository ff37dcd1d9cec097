/*
 * Connects the result-filter feature to a Decompose component and presents it as a store of view
 * state that accepts external messages. An inner store built through KeemunComponentConnector
 * holds the actual state. Reads map that state through the params' view-state transform. Each
 * dispatched message goes through the external-message transform before it is forwarded. The inner
 * store is declared first because scope and state both read it during initialisation.
 */
package com.solvatec.feature.transfer

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.transfer.result_filter.store.ResultFilterExternalMsg
import com.solvatec.feature.transfer.result_filter.store.ResultFilterState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.KSerializer

internal class TransferResultFilterConnector(
    context: ComponentContext,
    serializer: KSerializer<*>,
    options: KeemunComponentConnector.StartedOptions,
    key: String,
    private val params: FeatureParams,
) : KeemunComponentConnector,
    ComponentContext by context,
    CoroutineScopeOwner by CoroutineScopeOwner(context),
    Store<ResultFilterState, ResultFilterExternalMsg> {
    /**
     * The inline factory creates the store from whatever scope and initial state the connector
     * supplies, always with params.storeParams.
     */
    private val resultStore: Store<ResultFilterState, ResultFilterExternalMsg> = KeemunComponentConnector(
        context = context,
        storeFactory = { scope, initialState -> Store(initialState = initialState, params = params.storeParams, scope = scope) },
        serializer = serializer,
        options = options,
        key = key
    ) as Store<ResultFilterState, ResultFilterExternalMsg>

    /**
     * The view-state flow is shared in this same scope. With SharingStarted.Lazily it starts
     * collecting at the first subscriber, and mapLatest drops an unfinished transform when a newer
     * state arrives.
     */
    override val scope: CoroutineScope =
        resultStore.scope

    // The view state is computed off the main thread; the first value is transformed synchronously.
    override val state: StateFlow<ResultFilterState> = resultStore
        .state
        .mapLatest(params.viewStateTransform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = resultStore.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { params.viewStateTransform(resultStore.state.value) },
        )

    /**
     * Each message is converted before it reaches the inner store, so through this connector the
     * inner store receives transformed messages only.
     */
    override fun dispatch(msg: ResultFilterExternalMsg) {
        resultStore.dispatch(params.externalMessageTransform(msg))
    }

    /**
     * Same conversion as dispatch, but suspends until the inner store's syncDispatch returns.
     */
    override suspend fun syncDispatch(msg: ResultFilterExternalMsg) {
        resultStore.syncDispatch(params.externalMessageTransform(msg))
    }
}
