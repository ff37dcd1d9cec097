/*
 * Groups the four train list slot composables in one object, with each field referring to the
 * top-level value in the matching file.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Describes reusable slot lambdas of the train list UI.
 */
object TrainListUISingletons {
    /**
     * The first three fields are row-scoped for button content, while lambda_4 has no receiver and
     * fits a plain composable slot.
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = trainListLambda1

    internal val lambda_2: @Composable RowScope.() -> Unit = trainListLambda2

    internal val lambda_3: @Composable RowScope.() -> Unit = trainListLambda3

    internal val lambda_4: @Composable () -> Unit = trainListLambda4
}
