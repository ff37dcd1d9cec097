/*
 * Wraps the travel policy inner store the same way: states pass through the transform off the main
 * thread, and messages pass through messageTransform. Here messages are untyped on both sides, so
 * any value passed to dispatch is mapped and forwarded.
 */
package com.solvatec.feature.employees

import com.solvatec.feature.employees.travel_policy.store.TravelPolicyViewState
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

internal class TravelPolicyStore(
    private val store: Store<TravelPolicyViewState, Any>,
    transform: StateTransform,
    private val messageTransform: (Any) -> Any,
) : Store<TravelPolicyViewState, Any> {
    override val scope: CoroutineScope = store.scope

    /**
     * The initial value is computed synchronously with runBlocking from the inner store's current
     * state, so the flow has a value before any collection starts.
     */
    override val state: StateFlow<TravelPolicyViewState> = store
        .state
        .mapLatest(transform::invoke)
        .flowOn(Dispatchers.Default)
        .stateIn(
            scope = scope,
            started = SharingStarted.Lazily,
            initialValue = runBlocking { transform(store.state.value) },
        )

    override fun dispatch(msg: Any) {
        store.dispatch(messageTransform(msg))
    }

    override suspend fun syncDispatch(msg: Any) {
        store.syncDispatch(messageTransform(msg))
    }
}
