/*
 * Holds the sizes and colors used to draw a slider, plus internal getters that convert each Dp
 * size to pixels through the stored Density. The getters compute their value again on every read,
 * so a copy with a different density gives new pixel sizes.
 */
package com.solvatec.core.design_system.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class SliderConfiguration(
    val currentDensity: Density,
    val trackHeight: Dp = 1.dp,
    val trackCornerRadius: Dp = 1.dp,
    val thumbRadius: Dp = 12.dp,
    val thumbShadowSize: Dp = 0.dp,
    val thumbShadowTouchedSize: Dp = 2.dp,
    val inactiveTrackColor: Color = Color.LightGray,
    val activeTrackColor: Color = Color.Red,
    val thumbColor: Color = Color.White,
    val shadowColor: Color = Color.LightGray
) {
    /**
     * With the default 1.dp track height and a density of 2.5, trackHeightPx reads 2.5f.
     */
    internal val trackHeightPx: Float get() = with(currentDensity) { trackHeight.toPx() }
    internal val trackCornerRadiusPx: Float get() = with(currentDensity) { trackCornerRadius.toPx() }
    internal val thumbRadiusPx: Float get() = with(currentDensity) { thumbRadius.toPx() }
    internal val thumbShadowSizePx: Float get() = with(currentDensity) { thumbShadowSize.toPx() }
    internal val thumbShadowTouchedSizePx: Float get() = with(currentDensity) { thumbShadowTouchedSize.toPx() }

    // Step markers are a quarter of the track height.
    internal val stepMarkerRadiusPx: Float get() = with(currentDensity) { (trackHeight / 4).toPx() }
}
