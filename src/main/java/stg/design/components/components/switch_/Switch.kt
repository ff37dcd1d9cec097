/*
 * Draws a tappable toggle switch on a Canvas: a rounded track whose color follows the checked and
 * enabled flags, and a white thumb whose horizontal center animates between two pixel positions.
 * Taps reach onCheckedChange only while enabled, and the thumb moves only once the caller passes a
 * new checked value.
 */
package stg.design.components.components.switch_

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

private val defaultHeight = 12.dp
/**
 * The track is 24dp wide by 12dp high.
 */
private val defaultWidth = defaultHeight * 2
private val defaultGapBetweenThumbAndTrackEdge = 1.dp

@Composable
@Suppress("UnusedPrivateMember")
fun SolvatecSwitch(
    onCheckedChange: () -> Unit,
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    enabled: Boolean = true,
) {
    // Half of 12dp minus the 1dp gap gives a 5dp radius, which leaves 1dp between the thumb and
    // the track's top and bottom edges.
    val thumbRadius = (defaultHeight / 2) - defaultGapBetweenThumbAndTrackEdge
    val checkedTrackColor = if (enabled) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.medium
    val uncheckedTrackColor = if (enabled) DesignSystemTheme.colors.surface.dark else DesignSystemTheme.colors.surface.medium
    val thumbColor = DesignSystemTheme.colors.surface.white

    // The checked target is 24 - 5 - 1 = 18dp and the unchecked target is 5 + 1 = 6dp, each
    // converted to pixels so it matches Canvas coordinates; every change of checked animates
    // between them.
    val animatePosition =
        animateFloatAsState(
            targetValue =
                if (checked) {
                    with(LocalDensity.current) { (defaultWidth - thumbRadius - defaultGapBetweenThumbAndTrackEdge).toPx() }
                } else {
                    with(LocalDensity.current) { (thumbRadius + defaultGapBetweenThumbAndTrackEdge).toPx() }
                },
        )

    Canvas(
        // The padding leaves room for the switch drawn at twice its size.
        modifier =
            modifier
                .padding(horizontal = defaultWidth / 2, vertical = defaultHeight / 2)
                .size(
                    width = defaultWidth,
                    height = defaultHeight,
                ).scale(2.0f)
                .pointerInput(enabled, onCheckedChange) {
                    detectTapGestures(
                        onTap = {
                            if (enabled) {
                                onCheckedChange()
                            }
                        },
                    )
                },
    ) {
        drawRoundRect(
            color = if (checked) checkedTrackColor else uncheckedTrackColor,
            cornerRadius = CornerRadius(10.dp.toPx()),
        )
        drawCircle(
            color = thumbColor,
            radius = thumbRadius.toPx(),
            center = Offset(animatePosition.value, size.height / 2),
        )
    }
}

@Composable
@PreviewLightDark
private fun PreviewSolvatecSwitch() {
    SolvatecTheme {
    }
}
