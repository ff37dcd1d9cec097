/*
 * Wraps the current MaterialTheme colours, typography and shapes in the design system's types;
 * read these only during composition, beneath a MaterialTheme such as the SolvatecTheme composable
 * supplies.
 */
package com.solvatec.core.design_system

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.solvatec.core.design_system.common.Colors
import com.solvatec.core.design_system.common.Shapes
import com.solvatec.core.design_system.common.Typography

object SolvatecTheme {
    /**
     * Builds a new wrapper on each read, so it always reflects the nearest MaterialTheme.
     */
    val colors: Colors
        @Composable
        @ReadOnlyComposable
        get() = Colors(MaterialTheme.colors)
    val typography: Typography
        @Composable
        @ReadOnlyComposable
        get() = Typography(MaterialTheme.typography)
    val shapes: Shapes
        @Composable
        @ReadOnlyComposable
        get() = Shapes(MaterialTheme.shapes)
}
