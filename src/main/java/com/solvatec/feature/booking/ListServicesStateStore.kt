package com.solvatec.feature.booking

import com.solvatec.feature.booking.list.feature.ListExternalMsg
import com.solvatec.feature.booking.list.feature.ListViewState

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

/**
 * A [Store] that exposes the state of an underlying store mapped by [transform]
 * and forwards messages to it after passing them through [messageTransform].
 *
 * @param store The underlying [Store] instance that holds the feature's state and processes messages.
 * @param transform The [StateTransform] used to map the feature state to [ListViewState].
 * @param messageTransform A function used to convert messages before forwarding them to the underlying store.
 */
internal class ListServicesStateStore(
    private val store: Store<Any, Any>,
    private val transform: StateTransform,
    private val messageTransform: (ListExternalMsg) -> Any,
) : Store<ListViewState, ListExternalMsg> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform still running when a newer state arrives, so only the latest
     * state is mapped. flowOn runs that work on Dispatchers.Default. Until the first subscriber,
     * value stays the initial transform.
     */
    override val state: StateFlow<ListViewState> = store.state
        .mapLatest { transform(it) }
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    /**
     * Messages are converted before forwarding, so the inner store only sees the converted type.
     */
    override fun dispatch(msg: ListExternalMsg) = store.dispatch(messageTransform(msg))

    override suspend fun syncDispatch(msg: ListExternalMsg) = store.syncDispatch(messageTransform(msg))
}
