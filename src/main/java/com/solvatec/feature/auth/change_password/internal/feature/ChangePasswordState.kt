/*
 * Serializable internal state of the change-password feature: an optional password validation
 * error and an optional server error from the reset operation, where null means no error.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.feature.auth.change_password.internal.model.PasswordError
import com.solvatec.feature.auth.model.ServerError

import kotlinx.serialization.Serializable

@Serializable
internal data class ChangePasswordState(
    val passwordError: PasswordError?,
    val resetPasswordOperationError: ServerError?,
)
