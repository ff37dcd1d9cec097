/*
 * Update logic for the change-password screen. External messages store a validation error, clear
 * errors, forward analytics, or request the change only when no validation error is stored. The
 * internal response message maps the network result to a ServerError and decides whether to emit
 * the OpenAuth output event. Validate must run before ChangePassword for the gate to match the
 * current input.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.auth.change_password.internal.model.MIN_PASSWORD_LENGTH
import com.solvatec.feature.auth.change_password.internal.model.PasswordError
import com.solvatec.feature.auth.model.ServerError
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

internal val externalUpdater = Update<ChangePasswordState, ExternalChangePasswordMsg, ChangePasswordEffect> { msg, state ->
    when (msg) {
        is ExternalChangePasswordMsg.Refresh -> state.copy(passwordError = null, resetPasswordOperationError = null) to emptySet()

        is ExternalChangePasswordMsg.ChangePassword -> {
            val request = ChangePasswordEffect.ChangePasswordRequest(msg.newPassword)
            // When the last Validate stored an error, the request is dropped and the state is left
            // unchanged. The gate reads the stored error, not this message's passwords, so without
            // a prior Validate nothing is checked.
            state to setOfNotNull(request.takeIf { state.passwordError == null })
        }

        is ExternalChangePasswordMsg.Validate -> {
            // Checks run in order and only the first failure is kept. For example, a short
            // password with an empty repeat gives PASSWORD_IS_SHORT, and an empty password is
            // reported as empty, not short.
            val error = when {
                msg.newPassword.isEmpty() -> PasswordError.PASSWORD_EMPTY
                msg.newPassword.length < MIN_PASSWORD_LENGTH -> PasswordError.PASSWORD_IS_SHORT
                msg.newPasswordRepeat.isEmpty() -> PasswordError.REPEAT_PASSWORD_EMPTY
                msg.newPassword != msg.newPasswordRepeat -> PasswordError.PASSWORDS_ARENT_EQUAL
                else -> null
            }
            state.copy(passwordError = error) to emptySet()
        }

        is ExternalChangePasswordMsg.ProcessAnalyticEvent -> {
            state to setOf(ChangePasswordEffect.SendAnalyticEvent(msg.event))
        }
    }
}

internal val internalUpdater = Update<ChangePasswordState, InternalChangePasswordMsg, ChangePasswordEffect> { msg, state ->
    when (msg) {
        is InternalChangePasswordMsg.ChangePasswordResponseComplited -> {
            // Only a bad-request response sets this, from inside the when below. It becomes the
            // OpenAuth flag, so success sends false.
            var openAuth = false
            val serverError = when (val response = msg.response) {
                is Either.Right -> null
                is Either.Left -> when (val failure = response.left) {
                    is NetworkResponseFailure.Response -> when (failure.status) {
                        // Any other HTTP status, and any failure that is neither a response nor no
                        // connection, falls back to INTERNAL_SERVER_ERROR.
                        HttpError.ClientRequestError.badRequest -> ServerError.WRONG_USER_DATA.also { openAuth = true }
                        else -> ServerError.INTERNAL_SERVER_ERROR
                    }

                    is NetworkResponseFailure.NoConnection -> ServerError.INTERNET_ERROR
                    else -> ServerError.INTERNAL_SERVER_ERROR
                }
            }
            // Leave the screen on success or on a bad-request failure
            state.copy(resetPasswordOperationError = serverError) to setOfNotNull(
                ChangePasswordEffect.SendOutputEvent(ChangePasswordOutputEvent.OpenAuth(openAuth)).takeIf { msg.response.isRight() || openAuth },
            )
        }
    }
}
