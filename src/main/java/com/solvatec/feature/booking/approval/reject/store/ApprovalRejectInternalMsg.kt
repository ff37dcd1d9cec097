/*
 * Messages the store produces itself, here the outcome of the reject request.
 */
package com.solvatec.feature.booking.approval.reject.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

internal sealed class ApprovalRejectInternalMsg : ApprovalRejectMsg {
    /**
     * Holds either the network failure or Unit when the request succeeded.
     */
    data class CompletedSendReject(
        val response: Either<NetworkResponseFailure, Unit>
    ) : ApprovalRejectInternalMsg()
}
