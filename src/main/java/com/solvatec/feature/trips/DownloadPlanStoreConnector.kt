/*
 * Gives an untyped store the download plan types. Store states are mapped into
 * DownloadPlanViewState, DownloadPlanExternalMsg values are converted before dispatch, and the
 * wrapped store's scope is reused.
 */
package com.solvatec.feature.trips

import com.solvatec.feature.trips.download_plan.store.DownloadPlanExternalMsg
import com.solvatec.feature.trips.download_plan.store.DownloadPlanViewState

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

internal class DownloadPlanStoreConnector(
    private val store: Store<Any?, Any?>,
    params: StateTransform<Any?, DownloadPlanViewState>,
    private val messageTransform: (DownloadPlanExternalMsg) -> Any?,
) : Store<DownloadPlanViewState, DownloadPlanExternalMsg> {

    /**
     * Reusing the wrapped store's scope ties the lifetime of the mapped flow below to the store.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * If the store emits twice while a transform is running, mapLatest drops the earlier result;
     * the work runs on Dispatchers.Default, and sharing starts only once something collects.
     */
    override val state: StateFlow<DownloadPlanViewState> =
        store.state
            .mapLatest(params::invoke)
            .flowOn(Dispatchers.Default)
            .stateIn(
                scope = scope,
                started = SharingStarted.Lazily,
                // The first view state is computed synchronously from the current store state
                initialValue = runBlocking { params(store.state.value) },
            )

    /**
     * Messages are converted here, so the untyped store never sees a DownloadPlanExternalMsg.
     */
    override fun dispatch(msg: DownloadPlanExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Returns only after the wrapped store's syncDispatch returns.
     */
    override suspend fun syncDispatch(msg: DownloadPlanExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
