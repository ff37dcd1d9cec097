/*
 * Wraps an untyped store so it reads and accepts cancellation info types. State is transformed on
 * Dispatchers.Default, and mapLatest abandons a stale transform when a newer state arrives. The
 * initial value is built on the calling thread with runBlocking, which blocks until transform
 * finishes. Messages are converted by messageTransform before they reach the inner store.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoExternalMsg
import com.solvatec.feature.booking.cancellation_info.feature.CancellationInfoViewState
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

@Suppress("UNCHECKED_CAST")
internal class CancellationInfoStore(
    private val store: Store<Any, Any>,
    transform: StateTransform<Any, Any>,
    private val messageTransform: (CancellationInfoExternalMsg) -> Any,
) : Store<CancellationInfoViewState, CancellationInfoExternalMsg> {
    /**
     * The shared state is collected in the inner store's scope, so it stops when that scope is
     * cancelled; collection waits for the first subscriber.
     */
    override val scope: CoroutineScope = store.scope
    // The initial view state is computed synchronously from the current store state.
    override val state: StateFlow<CancellationInfoViewState> = store.state
        .mapLatest { transform(it) as CancellationInfoViewState }
        .flowOn(Dispatchers.Default)
        .stateIn(scope, SharingStarted.Lazily, runBlocking { transform(store.state.value) as CancellationInfoViewState })

    override fun dispatch(msg: CancellationInfoExternalMsg) = store.dispatch(messageTransform(msg))
    override suspend fun syncDispatch(msg: CancellationInfoExternalMsg) = store.syncDispatch(messageTransform(msg))
}
