package com.solvatec.feature.auth.change_password.internal.ui

import androidx.compose.runtime.Composable

/**
 * Change password content without errors and with no-op callbacks.
 */
internal val lambda1: @Composable () -> Unit = {
    ChangePasswordUiMain(null, null, onSubmit = {_, _ ->}, onValidate = {_, _ ->})
}
