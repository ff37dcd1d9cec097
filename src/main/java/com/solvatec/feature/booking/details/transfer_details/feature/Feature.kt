/*
 * Builds the store parameters for the transfer details screen from a transfer that may already be
 * loaded. When the transfer is given, a new state starts ready: fetchOperation is success, and the
 * transfer type, previous transfer and times come from it. When it is null, the state starts in
 * preparing and a fetch is requested. An existing state keeps all its fields except transfer,
 * which is replaced.
 */
package com.solvatec.feature.booking.details.transfer_details.feature

import com.solvatec.core.network.specs.cart.responses.Details
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import com.solvatec.core.presentation.success

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.store.StoreParams

internal fun bookingTransferDetailsFeatureParams(
    effectHandler: EffectHandler<TransferDetailsEffect, TransferDetailsInternalMsg>,
    transfer: Details.ServiceDetailData.TransferService?,
    cartId: Long,
    bookId: String,
    itemId: Long,
    isReadOnly: Boolean,
): StoreParams<TransferDetailsState, TransferDetailsMsg, TransferDetailsEffect> =
    StoreParams(
        start = { state ->
            val newState = (state?.copy(transfer = transfer) ?: TransferDetailsState(
                fetchOperation = if (transfer == null) Operation.preparing() else Operation.success(Unit),
                itemId = itemId,
                bookId = bookId,
                cartId = cartId,
                transferType = transfer?.let { transfer.toTransferType() },
                previousTransfer = transfer,
                transfer = transfer,
                arrivalTime = transfer?.dateArrival?.time,
                departureTime = transfer?.dateDeparture?.time,
                isReadOnly = isReadOnly,
            ))
            newState to if (transfer == null) {
                // The fetch depends only on whether transfer is null, not on whether a state was
                // reused. A restored state with a null transfer therefore still fetches, while a
                // non-null transfer gives no start effects at all.
                setOf(
                    TransferDetailsEffect.FetchTransferDetails(
                        cartId = cartId,
                        itemId = itemId,
                    )
                )
            } else setOf()
        },
        update = { msg, state ->
            when (msg) {
                is TransferDetailsExternalMsg -> externalUpdater(msg, state)
                is TransferDetailsInternalMsg -> internalUpdater(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
