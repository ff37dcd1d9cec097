/*
 * Messages the store sends to itself, coming from the effect handler: an updated from/to route, or
 * informant failure text.
 */
package com.solvatec.feature.transfer.main.store

import com.solvatec.feature.transfer.common.TransferAddress

sealed class TransferMainInternalMsg : TransferMainMsg {
    data class UpdateTransferRoute(
        val from: TransferAddress?,
        val to: TransferAddress?,
    ) : TransferMainInternalMsg()
    data class OnInformantFailure(val errorMessage: String) : TransferMainInternalMsg()
}
