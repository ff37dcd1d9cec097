/*
 * Wraps an untyped Store<Any, Any> so that callers see PriceChangedViewState and send
 * PriceChangedExternalMsg. Inner state is mapped through the state transform into a derived
 * StateFlow, and each outgoing message is converted by messageTransform first. Both the derived
 * flow and the inner store share one scope.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.pricechanged.store.PriceChangedExternalMsg
import com.solvatec.feature.booking.pricechanged.store.PriceChangedViewState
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
 * Обёртка над стором фичи `price-changed`: преобразует состояние во view-состояние,
 * а внешние сообщения — во внутренние.
 */
class PriceChangedStore(
    private val store: Store<Any, Any>,
    transform: StateTransform,
    private val messageTransform: (PriceChangedExternalMsg) -> Any,
) : Store<PriceChangedViewState, PriceChangedExternalMsg> {

    /**
     * This must stay above state, since stateIn uses it while the object is being built.
     */
    override val scope = store.scope

    /**
     * A newer inner state cancels a transform still running for an older one, and transforms run
     * on Dispatchers.Default. Collection starts lazily, but the initial value is produced by
     * runBlocking, blocking the constructing thread.
     */
    override val state: StateFlow<PriceChangedViewState> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    override fun dispatch(msg: PriceChangedExternalMsg) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: PriceChangedExternalMsg) {
        store.syncDispatch(messageTransform(msg))
    }
}
