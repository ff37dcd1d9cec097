/*
 * Two update functions map each message to a new ForgotState plus a set of effects. External
 * messages validate the email, request a link, reset the state, or emit output and analytics
 * effects without changing state. The internal message folds the request's Either result into
 * isLinkSent and a ServerError. GetLink does not check the email itself; it relies on the
 * isEmailError stored by an earlier Validate or Refresh.
 */
package com.solvatec.feature.auth.forget.internal.feature

import android.util.Patterns

import com.solvatec.core.network.common.client.HttpError
import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

internal val externalUpdater: Update<ForgotState, ForgotExternalMsg, ForgotEffect> =
    Update { msg, state ->
        when (msg) {
            is ForgotExternalMsg.Validate ->
                state.copy(
                    isEmailError = when {
                        // Blank input, including whitespace only, is reported as EMPTY before the
                        // pattern is tried, so "  " gives EMPTY rather than WRONG.
                        msg.email.isBlank() -> EmailError.EMPTY
                        Patterns.EMAIL_ADDRESS.toRegex().matches(msg.email) -> EmailError.NONE
                        else -> EmailError.WRONG
                    },
                ) to emptySet()
            is ForgotExternalMsg.GetLink -> {
                // The email becomes a ForgotRequest only when the stored result is NONE; otherwise
                // the set is empty and the state is unchanged.
                val effect: ForgotEffect.ForgotRequest? = msg.email
                    .takeIf { state.isEmailError == EmailError.NONE }
                    ?.run(ForgotEffect::ForgotRequest)
                state to setOfNotNull<ForgotEffect>(effect)
            }
            is ForgotExternalMsg.IsClear -> state to setOf(
                ForgotEffect.SendOutputEvent(ForgotOutputEvent.OpenAuth)
            )
            is ForgotExternalMsg.Refresh -> state.copy(
                isLinkSent = false,
                isEmailError = EmailError.NONE,
                forgotOperationError = null,
            ) to emptySet()
            is ForgotExternalMsg.Close -> state to setOf(
                ForgotEffect.SendOutputEvent(ForgotOutputEvent.Close)
            )
            is ForgotExternalMsg.ProcessAnalyticEvent -> state to setOf(
                ForgotEffect.SendAnalyticEvent(msg.event)
            )
        }
    }

/**
 * A Right response sets isLinkSent and clears forgotOperationError to null, so a success wipes an
 * earlier failure.
 */
internal val internalUpdater: Update<ForgotState, ForgotInternalMsg, ForgotEffect> =
    Update { msg, state ->
        when (msg) {
            is ForgotInternalMsg.ForgotResponseCompleted -> state.copy(
                isLinkSent = msg.response !is Either.Left,
                forgotOperationError = msg.response.fold(
                    { error ->
                        when {
                            // Only a 400 response maps to WRONG_USER_DATA; every other HTTP status
                            // falls through to INTERNAL_SERVER_ERROR.
                            error is NetworkResponseFailure.Response
                                    && error.status == HttpError.ClientRequestError.badRequest -> {
                                ServerError.WRONG_USER_DATA
                            }
                            error is NetworkResponseFailure.NoConnection -> ServerError.INTERNET_ERROR
                            else -> ServerError.INTERNAL_SERVER_ERROR
                        }
                    },
                    { null },
                ),
            ) to emptySet()
        }
    }
