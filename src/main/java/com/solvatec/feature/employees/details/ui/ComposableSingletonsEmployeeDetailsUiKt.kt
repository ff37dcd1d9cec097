/*
 * Holds five composable lambdas as fields. Each field points at a top-level lambda value declared
 * in its own file, so callers reuse that one instance.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.runtime.Composable

/**
 * Shared composable lambda instances of the employee details screen.
 */
object `ComposableSingletons$EmployeeDetailsUiKt` {
    internal val lambda_1: @Composable (() -> Unit) = employeeDetailsUiLambda1

    internal val lambda_2: @Composable (() -> Unit) = employeeDetailsUiLambda2

    /**
     * Renders Main with a filled-in sample employee and seventeen no-op callbacks.
     */
    internal val lambda_3: @Composable (() -> Unit) = employeeDetailsUiLambda3

    internal val lambda_4: @Composable (() -> Unit) = employeeDetailsUiLambda4

    internal val lambda_5: @Composable (() -> Unit) = employeeDetailsUiLambda5
}
