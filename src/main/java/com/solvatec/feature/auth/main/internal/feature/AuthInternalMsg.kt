/*
 * Internal message that carries a finished auth call's result: either a NetworkResponseFailure or
 * an AuthResponse.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.auth.responses.AuthResponse

import io.github.quarito.monadic.either.Either

internal sealed class AuthInternalMsg : Msg {
    data class AuthResponseCompleted(
        val response: Either<NetworkResponseFailure, AuthResponse>,
    ) : AuthInternalMsg()
}
