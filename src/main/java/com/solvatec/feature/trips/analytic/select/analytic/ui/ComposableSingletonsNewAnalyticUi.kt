/*
 * Holds one stored composable lambda that draws MainNewValueContent with a callback ignoring every
 * String it receives.
 */
package com.solvatec.feature.trips.analytic.select.analytic.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$NewAnalyticUiKt` {
    @ExperimentalMaterial3Api
    internal val `lambda-1`: @Composable() () -> Unit =
            { MainNewValueContent { it: String -> } }
}
