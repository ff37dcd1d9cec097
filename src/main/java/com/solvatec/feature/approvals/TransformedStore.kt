/*
 * Turns an inner list store into a store of view state and external messages. `state` maps each
 * inner state through `transform` on the Default dispatcher. Because `mapLatest` is used, a new
 * inner state cancels a mapping that is still running. Sharing starts on the first collector in
 * the inner store's scope. The first value is computed at construction by blocking on `transform`
 * of the current inner state, so `state.value` is ready right away. `scope` is the inner store's
 * own scope.
 */
package com.solvatec.feature.approvals

import com.solvatec.feature.approvals.list.store.ApprovalsListExternalMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListMsg
import com.solvatec.feature.approvals.list.store.ApprovalsListState
import com.solvatec.feature.approvals.list.store.ApprovalsListViewState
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
 * [TransformedStore] оборачивает `Store` с преобразованием состояния и сообщений
 */
internal class TransformedStore(
    private val store: Store<ApprovalsListState, ApprovalsListMsg>,
    private val transform: StateTransform<ApprovalsListState, ApprovalsListViewState>,
    private val messageTransform: (ApprovalsListExternalMsg) -> ApprovalsListMsg,
) : Store<ApprovalsListViewState, ApprovalsListExternalMsg> {

    /**
     * [CoroutineScope] используемого стора
     */
    override val scope: CoroutineScope = store.scope

    /**
     * Возвращает состояние стора с применением преобразования [transform]
     */
    override val state: StateFlow<ApprovalsListViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform.invoke(store.state.value) },
        )

    /**
     * Передаёт [msg] в стор после преобразования [messageTransform]
     */
    override fun dispatch(msg: ApprovalsListExternalMsg) {
        // Converts the message first, so the inner store only ever gets ApprovalsListMsg values.
        store.dispatch(messageTransform(msg))
    }

    /**
     * Передаёт [msg] в стор через suspend-вызов syncDispatch
     */
    override suspend fun syncDispatch(msg: ApprovalsListExternalMsg) {
        // Same conversion as `dispatch`, but it suspends until the inner store's `syncDispatch`
        // returns.
        store.syncDispatch(messageTransform(msg))
    }
}
