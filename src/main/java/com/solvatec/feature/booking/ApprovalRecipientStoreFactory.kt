/*
 * Builds a fresh store from an initial state, the feature's storeParams and a caller-supplied
 * scope.
 */
package com.solvatec.feature.booking

import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientExternalMsg
import com.solvatec.feature.booking.approval.recipient.store.ApprovalRecipientViewState
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.CoroutineScope

public class ApprovalRecipientStoreFactory(
    private val featureParams: FeatureParams<Any, Any, ApprovalRecipientViewState, ApprovalRecipientExternalMsg>,
) : (CoroutineScope, Any) -> Store<Any, Any> {
    /**
     * Each call creates a separate store, and nothing is cached between calls. Of featureParams,
     * only storeParams is read.
     */
    override fun invoke(connectorScope: CoroutineScope, initialState: Any) =
        Store(initialState, featureParams.storeParams, connectorScope)
}
