/*
 * Draws small count badges and text badges. SolvatecBadges.Badge clamps a count and picks one of
 * three private renderers by its digit count. Each renderer draws an outer box with a minimum size
 * and a white circular border, then an inner box filled with the error color that takes the outer
 * box's size through matchParentSize. The internal Badge at the end is separate and puts any text
 * on a rounded background of the given color.
 */
package stg.design.components.components.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

object SolvatecBadges {

    // Counts of 100 and more are shown as a dot without a number.
    @Composable
    fun Badge(count: Int) {
        // Negative counts become 0, so -3 shows "0". For example, 7 goes to SingleImpl, 42 goes to
        // MultiImpl and 150 goes to BadgeImpl.
        when (val value = count.coerceAtLeast(0)) {
            in 0..9 -> SingleImpl(value.toString())
            in 10..99 -> MultiImpl(value.toString())
            else -> BadgeImpl()
        }
    }

    /**
     * Draws a dot at least 8dp square with no text. The horizontal padding leaves the inner fill
     * 1dp short of the border on each side, so that part of the dot stays transparent.
     */
    @Composable
    private fun BadgeImpl(
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier
                .heightIn(min = 8.dp)
                .widthIn(min = 8.dp)
                .border(1.dp, DesignSystemTheme.colors.surface.white, CircleShape)
                .background(Color.Transparent)
                .padding(horizontal = 1.dp),
            contentAlignment = Alignment.Center
        ) {
            // With no other children in the Box, matchParentSize sizes this fill to the outer
            // box's padded content area.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .matchParentSize()
                    .background(DesignSystemTheme.colors.feedback.error)

            )
        }
    }

    /**
     * The 18dp minimum on both axes keeps a single digit inside a circle.
     */
    @Composable
    private fun SingleImpl(
        text: String,
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .heightIn(min = 18.dp)
                .widthIn(min = 18.dp)
                .border(1.dp, DesignSystemTheme.colors.surface.white, CircleShape)
                .background(Color.Transparent)
                .padding(horizontal = 1.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .matchParentSize()
                    .background(DesignSystemTheme.colors.feedback.error),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = Color.White,
                    style = DesignSystemTheme.typography.bodyXS
                )
            }
        }
    }

    /**
     * The 22dp minimum width, against an 18dp height, makes room for two digits and stretches the
     * badge into a pill.
     */
    @Composable
    private fun MultiImpl(
        text: String,
        modifier: Modifier = Modifier,
    ) {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .heightIn(min = 18.dp)
                .widthIn(min = 22.dp)
                .border(1.dp, DesignSystemTheme.colors.surface.white, CircleShape)
                .background(Color.Transparent)
                .padding(horizontal = 1.dp),
            contentAlignment = Alignment.Center
        ) {
            // RoundedCornerShape(16.dp) is used here instead of CircleShape, so the wider fill
            // keeps straight sides with rounded ends.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(DesignSystemTheme.colors.feedback.error),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = text,
                    color = Color.White,
                    style = DesignSystemTheme.typography.bodyXS
                )
            }
        }
    }
}

/**
 * A text badge on a rounded fill of color.
 */
@Composable
internal fun Badge(text: String, color: Color) {
    // The background is applied before the padding, so the color covers the 6dp by 2dp padding as
    // well as the text.
    Text(
        text = text,
        modifier = Modifier
            .background(color, RoundedCornerShape(DesignSystemTheme.radius.radius4))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = DesignSystemTheme.colors.text.inverse,
        style = DesignSystemTheme.typography.bodyXS,
    )
}
