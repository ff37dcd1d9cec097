/*
 * Adds scope-bound Spacer overloads that take one Dp: in a Column it sets the gap's height, and in
 * a Row its width.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@Composable
fun ColumnScope.Spacer(height: Dp) {
    // The named modifier argument resolves to the foundation Spacer, so this does not call itself.
    Spacer(modifier = Modifier.height(height))
}

@Composable
fun RowScope.Spacer(width: Dp) {
    Spacer(modifier = Modifier.width(width))
}
