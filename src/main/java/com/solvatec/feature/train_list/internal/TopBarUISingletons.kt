/*
 * Exposes the seven top bar slot composables through one object, so callers reference fixed lambda
 * instances. Each field only points to the matching top-level value, so changing what a field
 * renders means editing that value's file.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Describes reusable slot lambdas of the top bar UI.
 */
object TopBarUISingletons {
    /**
     * The row-scoped fields fit button-like content slots, while lambda_2 and lambda_3 take no
     * receiver and fit plain composable slots.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = topBarLambda1

    internal val lambda_2: @Composable () -> Unit = topBarLambda2

    internal val lambda_3: @Composable () -> Unit = topBarLambda3

    internal val lambda_4: @Composable RowScope.() -> Unit = topBarLambda4

    internal val lambda_5: @Composable RowScope.() -> Unit = topBarLambda5

    internal val lambda_6: @Composable RowScope.() -> Unit = topBarLambda6

    internal val lambda_7: @Composable RowScope.() -> Unit = topBarLambda7
}
