/*
 * Draws a fixed-size circular progress ring on a Canvas and reports its progress to accessibility.
 */
package stg.design.components.components.progresses

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.progressSemantics
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

public object SolvatecProgresses {

    /**
     * A 24dp ring drawn clockwise from the top: progress (0..1) of gapDegree of the full circle, so
     * gapDegree below 1 always leaves a gap.
     */
    @Composable
    public fun Circular(
        modifier: Modifier = Modifier,
        color: Color = DesignSystemTheme.colors.surface.primary,
        progress: Float = 1f,
        gapDegree: Float = 1f,
    ) {
        // progressSemantics exposes progress to accessibility services.
        Canvas(
            modifier
                .progressSemantics(progress)
                .size(24.dp)
        ) {
            // The 2dp stroke converted to pixels at the current density.
            val stroke = 2.dp.toPx()
            // The arc is inset by half the stroke so the line stays inside the 24dp box. For
            // example, progress 0.5 with gapDegree 0.75 sweeps 360 × 0.75 × 0.5 = 135°, from 12
            // o'clock to about half past four. Round caps reach a little past both ends.
            drawArc(
                color = color,
                startAngle = -90f,
                sweepAngle = 360f * gapDegree * progress,
                useCenter = false,
                topLeft = Offset(stroke / 2, stroke / 2),
                size = Size(size.width - stroke, size.height - stroke),
                style = Stroke(width = stroke, cap = StrokeCap.Round),
            )
        }
    }
}
