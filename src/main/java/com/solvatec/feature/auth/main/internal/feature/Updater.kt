/*
 * Holds the auth store's two update functions: authExternalUpdater handles input from the screen,
 * and authInternalUpdater handles the login result that the effect handler dispatches back. Both
 * return a copied AuthState plus the effects to run. The expected order is Validate, then LogIn,
 * then AuthResponseCompleted. LogIn only reads the error flags that Validate stored, and it sets a
 * preparing operation when it emits the request effect.
 */
package com.solvatec.feature.auth.main.internal.feature

import android.util.Patterns

import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.auth.common.AuthAnalyticEvent
import com.solvatec.feature.auth.main.internal.constants.DEMO_1
import com.solvatec.feature.auth.main.internal.constants.DEMO_2
import com.solvatec.feature.auth.main.internal.model.ErrorFields
import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

internal val authExternalUpdater: Update<AuthState, AuthExternalMsg, AuthEffect> = Update { msg, state ->
    when (msg) {
        is AuthExternalMsg.OpenPrivacyLink -> state to setOf(AuthEffect.OpenPrivacyLink)
        is AuthExternalMsg.RememberPassword -> state to setOf(AuthEffect.SendOutputEvent(AuthOutputEvent.OpenRememberPassword))
        // Validate recomputes both error flags from the current input, so login "" gives EMPTY and
        // "abc" gives WRONG.
        AuthExternalMsg.Validate -> {
            // These logins are accepted without e-mail format validation
            val isDemoLogin = state.login == DEMO_1 || state.login == DEMO_2
            state.copy(
                passwordError = state.password.isEmpty(),
                emailError = if (isDemoLogin) {
                    EmailError.NONE
                } else if (Patterns.EMAIL_ADDRESS.toRegex().matches(state.login)) {
                    EmailError.NONE
                } else if (state.login.isBlank()) {
                    EmailError.EMPTY
                } else {
                    EmailError.WRONG
                },
            ) to setOf()
        }
        is AuthExternalMsg.Refresh -> {
            val newState = state.copy(
                emailError = if (listOf(ErrorFields.EMAIL, ErrorFields.BOTH).contains(msg.errorFields)) {
                    EmailError.NONE
                } else { state.emailError },
                passwordError = if (listOf(ErrorFields.PASSWORD, ErrorFields.BOTH).contains(msg.errorFields)) {
                    false
                } else { state.passwordError },
                authOperation = null,
                isChangePasswordError = false,
            )
            newState to emptySet()
        }
        is AuthExternalMsg.LoginChange -> state.copy(login = msg.login) to emptySet()
        is AuthExternalMsg.PasswordChange -> state.copy(password = msg.password) to emptySet()
        AuthExternalMsg.LogIn -> {
            val currentOperation = Operation.preparing()
            // Uses the flags from the last Validate, and since the initial state has no errors,
            // LogIn without a prior Validate still sends a request.
            val fail = state.emailError != EmailError.NONE || state.passwordError
            state.copy(
                authOperation = if (fail) null else currentOperation,
            ) to setOfNotNull(
                if (fail) null else AuthEffect.AuthRequest(
                    login = state.login,
                    password = state.password,
                ),
            )
        }
        is AuthExternalMsg.ProcessAnalyticEvent -> state to setOf(AuthEffect.SendAnalyticEvent(msg.event))
    }
}

internal val authInternalUpdater: Update<AuthState, AuthInternalMsg, AuthEffect> = Update { msg, state ->
    when (msg) {
        is AuthInternalMsg.AuthResponseCompleted -> {
            var needSendEventError = false
            val response = msg.response
            val operation: Operation<ServerError, Unit> = if (response is Either.Left) {
                val error: NetworkResponseFailure = response.left
                // Only a response with the bad-request status counts as wrong user data and
                // triggers the ErrorAuth analytics event.
                if (error is NetworkResponseFailure.Response && error.status == HttpError.ClientRequestError.badRequest) {
                    needSendEventError = true
                    Operation.failure(ServerError.WRONG_USER_DATA)
                } else {
                    // NoConnection maps to INTERNET_ERROR, and every other failure, including
                    // other HTTP statuses, maps to INTERNAL_SERVER_ERROR.
                    when (error) {
                        is NetworkResponseFailure.NoConnection -> Operation.failure(ServerError.INTERNET_ERROR)
                        else -> Operation.failure(ServerError.INTERNAL_SERVER_ERROR)
                    }
                }
            } else {
                Operation.success(Unit)
            }
            state.copy(
                authOperation = operation
            ) to setOfNotNull(
                if (needSendEventError) {
                    AuthEffect.SendAnalyticEvent(AuthAnalyticEvent.Main.ErrorAuth)
                } else {
                    null
                }
            )
        }
    }
}
