/*
 * Converts the change-password feature state into the view state the screen renders, turning error
 * enums into localized strings through the resource manager. One passwordError value feeds both
 * field texts, so at most one field shows an error at a time. The reset-operation error sets
 * either the internet flag or a bottom-sheet dialog.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.feature.auth.R
import com.solvatec.feature.auth.change_password.internal.model.PasswordError
import com.solvatec.feature.auth.model.BottomSheetError
import com.solvatec.feature.auth.model.ServerError
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

internal fun changePasswordStateTransform(
    resourceManager: ResourceManager,
) = StateTransform<ChangePasswordState, ChangePasswordViewState> { state ->

    val isInternetError = state.resetPasswordOperationError == ServerError.INTERNET_ERROR

    // Only PASSWORD_EMPTY and PASSWORD_IS_SHORT belong to the first field; the repeat-field errors
    // give null here.
    val passwordErrorText = when (state.passwordError) {
        PasswordError.PASSWORD_EMPTY -> resourceManager.string(R.string.sw_auth_fill_field)
        PasswordError.PASSWORD_IS_SHORT -> resourceManager.string(R.string.sw_auth_password_is_short)
        else -> null
    }

    val repeatPasswordErrorText = when (state.passwordError) {
        PasswordError.REPEAT_PASSWORD_EMPTY -> resourceManager.string(R.string.sw_auth_fill_field)
        PasswordError.PASSWORDS_ARENT_EQUAL -> resourceManager.string(R.string.sw_auth_passwords_arent_equal)
        else -> null
    }

    // Only INTERNAL_SERVER_ERROR builds the sheet; INTERNET_ERROR is reported through
    // isInternetError instead, and other values give null.
    val bottomSheetError = if (state.resetPasswordOperationError == ServerError.INTERNAL_SERVER_ERROR) {
        BottomSheetError(
            title = resourceManager.string(R.string.sw_auth_server_error_title),
            description = resourceManager.string(R.string.sw_auth_server_error_description),
            buttonText = resourceManager.string(R.string.sw_auth_is_clear),
        )
    } else {
        null
    }

    return@StateTransform ChangePasswordViewState(
        isInternetError = isInternetError,
        passwordErrorDescription = passwordErrorText,
        repeatPasswordErrorDescription = repeatPasswordErrorText,
        bottomSheetErrorMsg = bottomSheetError
    )
}
