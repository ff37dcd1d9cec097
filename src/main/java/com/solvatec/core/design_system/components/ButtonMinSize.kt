/*
 * Holds a minimum width and height for a button, both zero by default.
 */
package com.solvatec.core.design_system.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ButtonMinSize(
    val minWidth: Dp = 0.dp,
    val minHeight: Dp = 0.dp
)
