/*
 * Messages that implement Msg and come from outside the feature's logic: login and password edits,
 * remember-password, validation, error refresh, log-in, analytics and the privacy link.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.feature.auth.common.AuthAnalyticEvent
import com.solvatec.feature.auth.main.internal.model.ErrorFields

internal sealed class AuthExternalMsg : Msg {
    data class LoginChange(val login: String) : AuthExternalMsg()

    data class PasswordChange(val password: String) : AuthExternalMsg()

    object RememberPassword : AuthExternalMsg()

    data object Validate : AuthExternalMsg()

    /**
     * Carries the ErrorFields to apply, unlike the argument-less Validate.
     */
    data class Refresh(val errorFields: ErrorFields) : AuthExternalMsg()

    data object LogIn : AuthExternalMsg()

    /**
     * Accepts only the Main subset of AuthAnalyticEvent.
     */
    data class ProcessAnalyticEvent(val event: AuthAnalyticEvent.Main) : AuthExternalMsg()

    data object OpenPrivacyLink : AuthExternalMsg()
}
