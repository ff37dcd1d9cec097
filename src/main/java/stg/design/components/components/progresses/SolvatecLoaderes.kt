/*
 * Provides three indeterminate loading indicators that animate for as long as they stay in
 * composition: a spinning ring, a row of pulsing dots and a bar whose segment sweeps across. Each
 * indicator owns one infinite transition and takes every moving value from it, so all of its
 * animations share one clock. The ring rotates an existing progress drawing. The dots each get a
 * staggered color animation from a private helper. The bar draws a line between two animated
 * fractions on a canvas. Timings come from the private constants at the bottom.
 */
package stg.design.components.components.progresses

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

public object SolvatecLoaderes {

    @Composable
    public fun Circular(
        modifier: Modifier = Modifier,
        color: Color = DesignSystemTheme.colors.surface.primary,
    ) {
        val infiniteTransition = rememberInfiniteTransition()
        // Runs linearly from 0 to 1 over CircularDurationMillis and then restarts, so the rotation
        // below turns at a constant speed; at 666 ms the ring sits at about 180 degrees.
        val progress by infiniteTransition.animateValue(
            initialValue = 0f,
            targetValue = 1f,
            typeConverter = Float.VectorConverter,
            animationSpec = infiniteRepeatable(tween(durationMillis = CircularDurationMillis, easing = LinearEasing))
        )

        // Rotation is applied as a modifier, so the wrapped indicator spins without knowing about
        // the animation.
        SolvatecProgresses.Circular(
            modifier = modifier.rotate(progress * 360),
            color = color,
            gapDegree = 0.95f,
        )
    }

    @Composable
    public fun Dots(
        modifier: Modifier = Modifier
    ) {
        val infiniteTransition = rememberInfiniteTransition(label = "Colored")
        val circleSize = 8.dp
        val circleSpace = 4.dp

        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(circleSpace),
            verticalAlignment = Alignment.Top
        ) {
            // DotsNumber sets how many dots are drawn and is also passed as count, so the stagger
            // always spreads the dots evenly over one cycle.
            repeat(DotsNumber) { index ->
                Spacer(
                    modifier = Modifier
                        .size(circleSize)
                        .background(
                            color = dotColor(
                                infiniteTransition = infiniteTransition,
                                index = index,
                                count = DotsNumber,
                                duration = DotsDurationMillis
                            ),
                            shape = CircleShape,
                        )
                )
            }
        }
    }

    /**
     * Returns the current color of one dot. delayPerDot divides before it multiplies: with 1200 ms
     * and 3 dots each share is 400, which gives offsets of 0, 400 and 800 ms, so the pulse travels
     * from left to right.
     */
    @Composable
    private fun dotColor(
        infiniteTransition: InfiniteTransition,
        index: Int,
        count: Int,
        duration: Int
    ): Color {
        // Each dot starts its cycle shifted by an equal share of the duration
        val delayPerDot = duration / count * index
        val defaultColor = DesignSystemTheme.colors.surface.primary
        val animColor = DesignSystemTheme.colors.surface.primaryShade

        return infiniteTransition.animateColor(
            initialValue = defaultColor,
            targetValue = animColor,
            animationSpec = infiniteRepeatable(
                keyframes {
                    // Over 1200 ms a dot holds its base color until 276 ms, reaches the shade at
                    // 516 ms, holds it until 672 ms, is back to base at 912 ms and then rests
                    // until the cycle restarts.
                    durationMillis = duration
                    defaultColor atFraction 0f
                    defaultColor atFraction 0.23f
                    animColor atFraction 0.43f with EaseInOut
                    animColor atFraction 0.56f
                    defaultColor atFraction 0.76f with EaseInOut
                    defaultColor atFraction 1f
                },
                initialStartOffset = StartOffset(delayPerDot)
            ),
            label = "AnimationColor"
        ).value
    }

    @Composable
    public fun Linear(
        modifier: Modifier = Modifier
    ) {
        val color = DesignSystemTheme.colors.surface.primary
        val progressTransition = rememberInfiniteTransition("LinearProgress")
        // The head sweeps from 0 to 1 during the first half of the cycle (0 to 750 ms). It has no
        // later keyframe, so it holds at the target value 1 for the second half.
        val headProgress by progressTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                keyframes {
                    durationMillis = LinearDurationMillis
                    0f atFraction 0f
                    1f atFraction 0.5f
                }
            ),
            label = "LinearProgressLineHead"
        )

        // The tail stays at 0 for the first half, then follows the head from 0 to 1, so the bar
        // first grows from the left edge and then shrinks toward the right edge.
        val tailProgress by progressTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                keyframes {
                    durationMillis = LinearDurationMillis
                    0f atFraction 0.5f
                    1f atFraction 1f
                }
            ),
            label = "LinearProgressLineTail"
        )

        // progressSemantics is given no value, so accessibility services see an indeterminate
        // progress indicator.
        Canvas(
            modifier = modifier
                .fillMaxWidth()
                .height(4.dp)
                .progressSemantics()
        ) {
            // The stroke width equals the canvas height and the line runs along the vertical
            // middle, so the stroke fills the 4 dp bar exactly.
            val strokeWidth = size.height
            val differenceProgress = headProgress - tailProgress

            val yOffset = size.height / 2
            // The head never trails the tail. Both are 0 at the start of a cycle and 1 at its end,
            // so the difference is zero there and nothing is drawn. At 375 ms the head is 0.5 and
            // the tail is 0, so the line covers the left half.
            if (differenceProgress > 0f) {
                drawLine(
                    color = color,
                    start = Offset(x = headProgress * size.width, yOffset),
                    end = Offset(x = tailProgress * size.width, yOffset),
                    strokeWidth = strokeWidth
                )
            }
        }
    }
}

private const val CircularDurationMillis = 1_332
private const val LinearDurationMillis = 1_500
private const val DotsDurationMillis = 1_200
/**
 * Also used as the divisor for the stagger in dotColor.
 */
private const val DotsNumber = 3
