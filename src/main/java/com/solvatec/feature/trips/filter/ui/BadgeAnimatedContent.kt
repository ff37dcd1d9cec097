/*
 * Draws a badge with the theme's accent background and white content color showing the given text,
 * shaped as content for an animated visibility block so it can be shown or hidden with animation.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material.Badge
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.text

private class BadgeAnimatedContent(
    private val badgeText: String,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    @Composable
    override fun AnimatedVisibilityScope.invoke() {
        Badge(
            backgroundColor = SolvatecTheme.colors.background.accent,
            contentColor = SolvatecTheme.colors.text.white,
        ) {
            Text(text = badgeText)
        }
    }
}
