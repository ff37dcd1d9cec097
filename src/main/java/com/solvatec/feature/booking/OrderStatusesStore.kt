/*
 * Adapts an untyped Store<Any, Any> to a typed feature store. The inner state flow is mapped
 * through the state transform into OrderStatusesViewState, and each ExternalMsg is mapped by
 * messageTransform before reaching the inner store. The inner scope is reused, so the derived
 * state lives as long as the inner store.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.orderstatuses.feature.ExternalMsg
import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState
import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/**
 * Обёртка над стором фичи `order-statuses`: преобразует состояние во view-состояние,
 * а внешние сообщения — во внутренние.
 */
class OrderStatusesStore(
    private val store: Store<Any, Any>,
    transform: StateTransform,
    private val messageTransform: (ExternalMsg) -> Any,
) : Store<OrderStatusesViewState, ExternalMsg> {

    /**
     * This is declared before state because the stateIn call there reads it during construction.
     */
    override val scope = store.scope

    /**
     * mapLatest cancels an unfinished transform when newer state arrives, and the work runs on
     * Dispatchers.Default. The initial value is computed with runBlocking, which blocks the
     * constructing thread until the first transform returns.
     */
    override val state: StateFlow<OrderStatusesViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    override fun dispatch(msg: ExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: ExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
