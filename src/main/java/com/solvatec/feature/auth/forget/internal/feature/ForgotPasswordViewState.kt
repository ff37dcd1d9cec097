/*
 * Maps the store's ForgotState to what the screen renders, resolving each message resource id
 * through the ResourceManager only when a message is needed. Inline error text gives email
 * validation precedence over server errors. An internet error is shown through a separate flag
 * rather than through text.
 */
package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.feature.auth.model.BottomSheetError
import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.model.EmailError
import com.solvatec.feature.auth.model.ServerError
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

data class ForgotPasswordViewState(
    val isInternetError: Boolean,
    val isLinkSent: Boolean,
    val errorDescription: String?,
    val bottomSheetErrorMsg: BottomSheetError?,
)

internal fun stateTransform(
    resourceManager: ResourceManager,
): StateTransform<ForgotState, ForgotPasswordViewState> = StateTransform { state: ForgotState ->
    ForgotPasswordViewState(
        isInternetError = state.forgotOperationError == ServerError.INTERNET_ERROR,
        isLinkSent = state.isLinkSent,
        errorDescription = when (state.isEmailError) {
            // Example: an EMPTY email with a WRONG_USER_DATA server error still shows the
            // fill-field text, since the server error is checked only when the email error is
            // NONE.
            EmailError.EMPTY -> R.string.sw_auth_fill_field
            EmailError.WRONG -> R.string.sw_auth_email_error
            EmailError.NONE -> when (state.forgotOperationError) {
                ServerError.WRONG_USER_DATA -> R.string.sw_auth_email_error
                ServerError.INTERNAL_SERVER_ERROR,
                ServerError.INTERNET_ERROR -> null
                null -> null
            }
        }?.let { errorResId -> resourceManager.string(resId = errorResId) },
        bottomSheetErrorMsg = when (state.forgotOperationError) {
            ServerError.INTERNET_ERROR,
            ServerError.WRONG_USER_DATA -> null
            // Only an internal server error opens the bottom sheet. Other server errors do not
            // open it.
            ServerError.INTERNAL_SERVER_ERROR -> BottomSheetError(
                title = resourceManager.string(resId = R.string.sw_auth_server_error_title),
                description = resourceManager.string(R.string.sw_auth_server_error_description),
                buttonText = resourceManager.string(R.string.sw_auth_is_clear),
            )
            null -> null
        }
    )
}
