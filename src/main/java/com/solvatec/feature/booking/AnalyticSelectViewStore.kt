/*
 * Adapts a Store of internal state and messages into a Store of view state and external messages.
 * External messages go in through messageTransform, and states come out through transform,
 * computed on Dispatchers.Default and shared in the wrapped store's scope.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

internal class AnalyticSelectViewStore<STATE : Any, MSG : Any, EXTERNAL_MSG : Any, VIEW_STATE : Any>(
    private val store: Store<STATE, MSG>,
    transform: StateTransform<STATE, VIEW_STATE>,
    private val messageTransform: (EXTERNAL_MSG) -> MSG,
) : Store<VIEW_STATE, EXTERNAL_MSG> {
    override val scope: CoroutineScope = store.scope

    /**
     * mapLatest cancels a transform still running when a newer state arrives. Lazily starts
     * collecting at the first subscriber, and until then value is the initial result, computed
     * with runBlocking on the constructing thread.
     */
    override val state: StateFlow<VIEW_STATE> = store.state.mapLatest(transform::invoke)
        .flowOn(context = Dispatchers.Default)
        .stateIn(store.scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) })

    override fun dispatch(msg: EXTERNAL_MSG) {
        store.dispatch(messageTransform(msg))
    }

    /**
     * Suspends until the wrapped store's syncDispatch returns, unlike dispatch above.
     */
    override suspend fun syncDispatch(msg: EXTERNAL_MSG) {
        store.syncDispatch(messageTransform(msg))
    }
}
