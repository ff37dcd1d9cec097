/*
 * Carries the outcome of a cancellation-info request as a message, with NetworkResponseFailure on
 * the left and the returned String on the right.
 */
package com.solvatec.feature.booking.cancellation_info.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure

import io.github.quarito.monadic.either.Either

sealed class CancellationInfoInternalMsg : CancellationInfoMsg {
    data class CompletedGetCancellationInfo(
        val response: Either<NetworkResponseFailure, String>
    ) : CancellationInfoInternalMsg()
}
