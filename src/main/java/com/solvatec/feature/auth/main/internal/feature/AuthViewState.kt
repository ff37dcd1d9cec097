/*
 * Carries the auth screen state ready for display, with errors already turned into flags, texts
 * and an optional bottom sheet.
 */
package com.solvatec.feature.auth.main.internal.feature

import com.solvatec.feature.auth.model.BottomSheetError

data class AuthViewState(
    val login: String,
    val password: String,
    val passwordError: Boolean,
    val passwordErrorDescription: String?,
    val emailErrorDescription: String?,
    val emailError: Boolean,
    val internetError: Boolean,
    val bottomSheetErrorMsg: BottomSheetError?,
    val isLoading: Boolean
)
