/*
 * Draws a toggle switch on a Canvas as a rounded track with a circular thumb. The on/off value
 * lives in local state seeded from checked on first composition only. A tap flips that state and
 * then passes the new value to onSelectEnable. The thumb's x position is worked out from the state
 * in dp, converted to pixels and animated, so each flip slides the thumb between its two ends.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.tertiary

@Composable
fun SolvatecSwitch(
    checked: Boolean = true,
    onSelectEnable: (Boolean) -> Unit,
    scale: Float = 2f,
    width: Dp = 22.dp,
    height: Dp = 12.dp,
    thumbPadding: Dp = 2.dp,
    checkedTrackColor: Color = SolvatecTheme.colors.accent,
    uncheckedTrackColor: Color = SolvatecTheme.colors.tertiary,
    checkedThumbColor: Color = SolvatecTheme.colors.primary,
    uncheckedThumbColor: Color = SolvatecTheme.colors.primary,
) {
    val switchOn = remember { mutableStateOf(checked) }
    // With the defaults, 12dp / 2 - 2dp gives a 4dp radius, which leaves a 2dp gap above and below
    // the thumb.
    val thumbRadius = height.div(2) - thumbPadding
    // horizontal center of the thumb: at the right end when on, at the left end when off
    val thumbOffset by animateFloatAsState(
        targetValue = if (switchOn.value) {
            // With the defaults, 22 - 4 - 2 = 16dp, so the thumb spans 12dp to 20dp and stays 2dp
            // from the right edge.
            width - thumbRadius - thumbPadding
        } else {
            // With the defaults, 4 + 2 = 6dp, so the thumb spans 2dp to 10dp.
            thumbRadius + thumbPadding
        }.let { size ->
            with(LocalDensity.current) { size.toPx() }
        }
    )
    Canvas(
        modifier = Modifier
            .size(width = width, height = height)
            .scale(scale = scale)
            .pointerInput(Unit) {
                // The state is flipped before the callback runs, so the caller receives the new
                // value.
                detectTapGestures(
                    onTap = {
                        switchOn.value = !switchOn.value
                        onSelectEnable(switchOn.value)
                    },
                )
            }
    ) {
        // DrawScope is a Density, so these pixel sizes use the same density as the animated thumb
        // offset.
        val canvasWidth = width.toPx()
        val canvasHeight = height.toPx()
        // The track fills the whole canvas, and its color follows the same state as the thumb.
        drawRoundRect(
            color = if (switchOn.value) checkedTrackColor else uncheckedTrackColor,
            size = Size(width = canvasWidth, height = canvasHeight),
            cornerRadius = CornerRadius(x = 10.dp.toPx(), y = 10.dp.toPx()),
        )
        // thumb
        drawCircle(
            color = if (switchOn.value) checkedThumbColor else uncheckedThumbColor,
            radius = thumbRadius.toPx(),
            center = Offset(x = thumbOffset, y = size.height.div(2)),
        )
    }
}
