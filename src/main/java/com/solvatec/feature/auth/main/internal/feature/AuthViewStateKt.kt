/*
 * Maps the internal AuthState to the AuthViewState the screen renders, fetching error texts
 * through the ResourceManager. A failed authOperation marks both fields as wrong. Its ServerError
 * value then decides whether it shows as a password message, an internet flag or a server-error
 * bottom sheet. A Preparing operation becomes the loading flag.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.model.BottomSheetError
import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun stateTransform(resourceManager: ResourceManager): StateTransform<AuthState, AuthViewState> = StateTransform { state ->
    val passwordError = state.passwordError || state.authOperation is Operation.Failure
    // The email field is flagged on any failure too, but emailErrorDescription depends only on
    // state.emailError.
    val emailError = state.emailError != EmailError.NONE || state.authOperation is Operation.Failure
    val passwordErrorDescription = when {
        // A local empty-field error takes precedence over the server's wrong-data message.
        state.passwordError -> resourceManager.string(R.string.sw_auth_fill_field)
        state.authOperation is Operation.Failure && state.authOperation.value == ServerError.WRONG_USER_DATA -> resourceManager.string(R.string.sw_auth_auth_error)
        else -> null
    }
    // For an INTERNET_ERROR failure, both fields are flagged, the password description is null,
    // and this flag is true.
    val internetError = state.authOperation is Operation.Failure && state.authOperation.value == ServerError.INTERNET_ERROR
    val emailErrorDescription = when (state.emailError) {
        EmailError.EMPTY -> resourceManager.string(R.string.sw_auth_fill_field)
        EmailError.WRONG -> resourceManager.string(R.string.sw_auth_email_error)
        EmailError.NONE -> null
    }
    AuthViewState(
        login = state.login,
        password = state.password,
        passwordError = passwordError,
        emailError = emailError,
        passwordErrorDescription = passwordErrorDescription,
        emailErrorDescription = emailErrorDescription,
        internetError = internetError,
        isLoading = state.authOperation is Operation.Preparing,
        bottomSheetErrorMsg = when {
            // An expired change-password link wins over a server error when both are present.
            state.isChangePasswordError -> BottomSheetError(
                title = resourceManager.string(R.string.sw_auth_link_is_expired_title),
                description = resourceManager.string(R.string.sw_auth_link_is_expired_description),
                buttonText = resourceManager.string(R.string.sw_auth_try_again),
                type = BottomSheetError.Type.LINK_IS_EXPIRED,
            )
            // No type argument is passed here, so the BottomSheetError constructor's default
            // applies.
            state.authOperation is Operation.Failure && state.authOperation.value == ServerError.INTERNAL_SERVER_ERROR -> BottomSheetError(
                title = resourceManager.string(R.string.sw_auth_server_error_title),
                description = resourceManager.string(R.string.sw_auth_server_error_description),
                buttonText = resourceManager.string(R.string.sw_auth_is_clear),
            )
            else -> null
        }
    )
}
