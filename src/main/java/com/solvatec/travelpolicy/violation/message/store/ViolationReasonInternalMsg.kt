/*
 * Messages the store sends to itself, carrying updated account headers or the outcome of setting
 * the message.
 */
package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.presentation.entities.account.AccountHeadersData

import io.github.quarito.monadic.either.Either

sealed class ViolationReasonInternalMsg : ViolationReasonMsg {
    data class UpdateAccountHeaders(val value: AccountHeadersData) : ViolationReasonInternalMsg()
    /**
     * The response holds either a NetworkResponseFailure or Unit when the request succeeded.
     */
    data class CompletedSetMessage(
        val response: Either<NetworkResponseFailure, Unit>
    ) : ViolationReasonInternalMsg()
}
