/*
 * Draws an accent-coloured badge holding the given text, pinned to the top of a row, for use
 * inside an AnimatedVisibility content block.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.text

@Composable
private fun AnimatedVisibilityScope.BlockUiBadgeVisibility(
    rowScope: RowScope,
    modifier: Modifier,
    badgeText: String,
) {
    // align is a RowScope modifier, so rowScope is made the receiver here even though the
    // function's own receiver is the AnimatedVisibilityScope.
    rowScope.run {
        // Colours come from the theme, so the badge follows theme changes.
        Badge(
            modifier = modifier.align(Alignment.Top),
            backgroundColor = SolvatecTheme.colors.background.accent,
            contentColor = SolvatecTheme.colors.text.white,
            content = {
                BlockUiBadgeText(
                    badgeText = badgeText,
                )
            },
        )
    }
}
