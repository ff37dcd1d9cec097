/*
 * Adapts an untyped inner store into one with scheme approval view state and typed external
 * messages. Each inner state passes through the transform into a StateFlow, and each outgoing
 * message is converted by messageTransform before the inner store receives it.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.schemeapproval.feature.SchemeApprovalViewState
import com.solvatec.feature.booking.schemeapproval.feature.SchemeApproveExternalMsg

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
class SchemeApproveStore(
    private val store: Store<Any, Any>,
    transform: StateTransform,
    private val messageTransform: (SchemeApproveExternalMsg) -> Any,
) : Store<SchemeApprovalViewState, SchemeApproveExternalMsg> {
    /**
     * This is the inner store's own scope, so cancelling it also stops the view state sharing
     * below.
     */
    override val scope: CoroutineScope = store.scope

    /**
     * runBlocking blocks the constructing thread to compute the first view state, and mapLatest
     * abandons a transform still running when a newer state arrives.
     */
    override val state: StateFlow<SchemeApprovalViewState> = store.state.mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: SchemeApproveExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: SchemeApproveExternalMsg) = store.syncDispatch(messageTransform(msg))
}
