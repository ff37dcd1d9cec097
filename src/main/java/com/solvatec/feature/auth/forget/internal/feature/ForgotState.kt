/*
 * Serializable screen state holding whether the link was sent, the email validation result and any
 * server error.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError

import kotlinx.serialization.Serializable

@Serializable
internal data class ForgotState(
    val isLinkSent: Boolean,
    val isEmailError: EmailError,
    val forgotOperationError: ServerError?,
)
