/*
 * Shows the failure state with the shared loading-failed texts and a retry callback that does
 * nothing.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.solvatec.core.presentation.R

/**
 * stringResource is composable, so the texts are resolved inside this lambda when it is composed.
 */
internal val employeeDetailsUiLambda5: @Composable () -> Unit = {
    val title = stringResource(R.string.loading_failed_title)
    val description = stringResource(R.string.loading_failed_description)
    Failure(
        title = title,
        description = description,
        onRetry = {},
    )
}
