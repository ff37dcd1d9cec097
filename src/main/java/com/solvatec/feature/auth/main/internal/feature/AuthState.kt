/*
 * Holds the raw auth screen state: the entered credentials, the local validation results, the
 * login request's progress or failure, and a password-change error flag.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError
import kotlinx.serialization.Serializable

@Serializable
internal data class AuthState(
    val password: String,
    val login: String,
    val passwordError: Boolean,
    val emailError: EmailError,
    val authOperation: Operation<ServerError, Unit>?,
    val isChangePasswordError: Boolean,
)
