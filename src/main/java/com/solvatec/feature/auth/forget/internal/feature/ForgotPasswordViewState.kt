package com.solvatec.feature.auth.forget.internal.feature

import com.solvatec.feature.auth.model.BottomSheetError

/**
 * Screen-facing state. The error fields hold null when no such error is shown.
 */
data class ForgotPasswordViewState(
    val isInternetError: Boolean,
    val isLinkSent: Boolean,
    val errorDescription: String?,
    val bottomSheetErrorMsg: BottomSheetError?,
)
