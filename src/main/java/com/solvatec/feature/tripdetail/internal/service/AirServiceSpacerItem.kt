/*
 * Adds a 16 dp gap between air service list items with the design system's Spacer.
 */
package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.components.Spacer

internal class AirServiceSpacerItem(
    private val columnScope: ColumnScope,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Draws through the stored columnScope rather than the passed item scope.
        columnScope.Spacer(16.dp)
    }
}
