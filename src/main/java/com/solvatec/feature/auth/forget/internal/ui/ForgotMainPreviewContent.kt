package com.solvatec.feature.auth.forget.internal.ui

import androidx.compose.runtime.Composable

// Forgot-password screen with an empty e-mail and no-op callbacks.
internal val forgotMainPreviewContent: @Composable () -> Unit = {
    ForgotMain("", {}, {}, {})
}
