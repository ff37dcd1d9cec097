/*
 * Wraps a Store so callers see a view state and send external messages. Each external message is
 * converted by messageTransform before reaching the wrapped store. Each state is converted by
 * transform on Dispatchers.Default and held as a StateFlow in the wrapped store's scope.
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

internal class AnalyticsViewStore<STATE : Any, MSG : Any, EXTERNAL_MSG : Any, VIEW_STATE : Any>(
    private val store: Store<STATE, MSG>,
    transform: StateTransform<STATE, VIEW_STATE>,
    private val messageTransform: (EXTERNAL_MSG) -> MSG,
) : Store<VIEW_STATE, EXTERNAL_MSG> {

    override val scope: CoroutineScope = store.scope

    /**
     * Only the newest state's transform finishes, because mapLatest drops a running one when
     * another state arrives. Sharing starts with the first collector and stops with store.scope.
     */
    override val state: StateFlow<VIEW_STATE> = store.state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = store.scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) }
        )

    /**
     * Converts first, then forwards without suspending, and syncDispatch below suspends for the
     * same forward.
     */
    override fun dispatch(msg: EXTERNAL_MSG) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: EXTERNAL_MSG) {
        store.syncDispatch(messageTransform(msg))
    }
}
