/*
 * Display-ready screen state: an internet-error flag, optional error texts for the password and
 * repeat fields, and an optional bottom-sheet error.
 */
package com.solvatec.feature.auth.change_password.internal.feature

import com.solvatec.feature.auth.model.BottomSheetError

data class ChangePasswordViewState(
    val isInternetError: Boolean,
    val passwordErrorDescription: String?,
    val repeatPasswordErrorDescription: String?,
    val bottomSheetErrorMsg: BottomSheetError?
)
