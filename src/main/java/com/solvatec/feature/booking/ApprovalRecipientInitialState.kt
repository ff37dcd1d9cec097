/*
 * Suspending function that applies the transform to the store's current state snapshot.
 */
package com.solvatec.feature.booking

import io.github.quarito.keemun.core.StateTransform
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

public class ApprovalRecipientInitialState(
    private val transform: StateTransform,
    private val store: Store<*, *>,
) :
    suspend (CoroutineScope) -> Any {
    /**
     * The connectorScope argument is not used.
     */
    override suspend fun invoke(connectorScope: CoroutineScope): Any =
        transform(store.state.value)
}
