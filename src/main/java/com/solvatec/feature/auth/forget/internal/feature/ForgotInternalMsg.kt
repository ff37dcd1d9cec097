/*
 * Messages dispatched back by the effect handler; the only one carries the reset request's outcome
 * as network failure or Unit.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import io.github.quarito.monadic.either.Either

internal sealed class ForgotInternalMsg : ForgotPasswordMsg {
        data class ForgotResponseCompleted(
            val response: Either<NetworkResponseFailure, Unit>,
        ) : ForgotInternalMsg()

}
