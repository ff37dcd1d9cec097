/*
 * Builds the store setup for bid selection. The start step chooses the state and an initial
 * validation effect. The update step sends each message to the external or internal updater,
 * depending on its type. The given effect handler runs every effect and returns validation results
 * as internal messages.
 */
package com.solvatec.feature.booking.bidselection.feature

import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import com.solvatec.core.presentation.Operation
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

fun bidSelectionStoreParams(
    effectHandler: EffectHandler<BidSelectionEffect, BidSelectionInternalMsg>,
    cartId: Long,
    selectedId: Long?,
    travelApprovalResponse: TravelApprovalResponse,
): StoreParams<BidSelectionState, BidSelectionMsg, BidSelectionEffect> {
    return StoreParams(
        start = { savedState ->
            // A restored state takes precedence over a freshly built one
            val state = savedState ?: BidSelectionState(
                cartId = cartId,
                operation = Operation.Success(Unit),
                travelApproval = travelApprovalResponse,
                selectedValidation = null,
                selectedBidId = selectedId,
            )
            state to setOfNotNull(
                selectedId?.let { bidId ->
                    BidSelectionEffect.ValidateBid(cartId, bidId)
                },
            )
        },
        update = { msg, state ->
            when (msg) {
                is BidSelectionExternalMsg -> externalUpdater(msg, state)
                is BidSelectionInternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
