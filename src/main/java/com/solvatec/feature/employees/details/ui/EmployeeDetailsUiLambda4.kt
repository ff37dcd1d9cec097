/*
 * Shows only the skeleton loading placeholder, with no state or callbacks.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable

internal val employeeDetailsUiLambda4: @Composable () -> Unit = {
    SkeletonLoading()
}
