/*
 * Draws a row of dots that swell and shrink in turn as an endless loading animation. Each dot gets
 * its own repeating float from 0 to 1 and back, starting a little after the dot before it. The
 * Canvas maps each value to a size between startSize and maxSize. All dots share one cycle length,
 * so they stay in step across repeats.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent

@Composable
fun SolvatecProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = SolvatecTheme.colors.accent,
    durationMillis: Int = 800,
    delayMillis: Int = 500,
    count: Int = 3,
    startSize: Dp = 6.dp,
    maxSize: Dp = 9.dp,
    spacing: Dp = 10.dp
) {
    val infiniteTransition = rememberInfiniteTransition()
    // One cycle is one pulse plus the full spread of start delays; with the defaults, 800 + 500 =
    // 1300 ms.
    val totalDurationMillis = durationMillis + delayMillis

    val circleValues = (0 until count).map { index ->
        val delay = if (count > 1) (delayMillis / (count - 1)) * index else 0
        infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = keyframes {
                    this.durationMillis = totalDurationMillis
                    0f at delay with FastOutSlowInEasing
                    1f at delay + durationMillis / 2 with FastOutSlowInEasing
                    0f at delay + durationMillis
                    // Holds at 0 until the cycle end, so early dots wait for later ones before
                    // repeating.
                    0f at totalDurationMillis
                }
            )
        ).value
    }

    Canvas(
        modifier
            .progressSemantics()
            .size(width = (maxSize + spacing) * count - spacing, height = maxSize)
            .focusable()
    ) {
        val circleSizes = circleValues.map { (lerp(startSize, maxSize, it)).toPx()  }

        circleSizes.forEachIndexed { index, size ->
            drawCircle(
                color = color,
                radius = size / 2,
                center = Offset(
                    x = index * (maxSize.toPx() + spacing.toPx()) + (maxSize.toPx()) / 2,
                    y = this.size.height / 2
                )
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    SolvatecProgressIndicator()
}
