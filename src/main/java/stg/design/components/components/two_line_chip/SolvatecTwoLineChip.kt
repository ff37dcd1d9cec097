/*
 * Draws a chip with a title and a subtitle, and can add an outline, a fill or both around them.
 * The TwoLineState value decides two things. It picks the color for the outline and the fill
 * through color(), and it helps pick the text colors. The text colors change only when the chip is
 * both filled and ACTIVE.
 */
package stg.design.components.components.two_line_chip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import stg.design.components.components.two_line_chip.TwoLineState.ACTIVE
import stg.design.components.components.two_line_chip.TwoLineState.DEFAULT
import stg.design.theme.DesignSystemTheme

object SolvatecTwoLineChip {
    @Composable
    fun TwoLineChip(
        title: String,
        subtitle: String,
        state: TwoLineState,
        outlined: Boolean,
        filled: Boolean,
        modifier: Modifier = Modifier
    ) {
        Box(
            modifier = modifier
                .let {
                    // The outline and the fill use the same color(state) and the same radius12
                    // shape, so when both flags are true the outline is the same color as the
                    // fill.
                    if (outlined) {
                        it.border(
                            1.dp,
                            color(state),
                            RoundedCornerShape(DesignSystemTheme.radius.radius12)
                        )
                    } else {
                        // Returning the modifier unchanged keeps the caller's modifier chain
                        // intact when there is no outline.
                        it
                    }
                }
                .let {
                    if (filled) {
                        it.background(
                            color(state),
                            RoundedCornerShape(DesignSystemTheme.radius.radius12)
                        )
                    } else {
                        it
                    }
                }
        ) {
            // The padding sits on the inner Column, so the outline and fill of the Box reach 12dp
            // past the text on the sides and 8dp above and below.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            ) {
                Text(
                    text = title,
                    color = titleColor(state, filled),
                    style = DesignSystemTheme.typography.bodyL
                )
                Text(
                    text = subtitle,
                    color = subTitleColor(state, filled),
                    style = DesignSystemTheme.typography.bodyM
                )
            }
        }
    }

    @Composable
    private fun titleColor(state: TwoLineState, filled: Boolean): Color {
        // For example, filled=true with ACTIVE gives inverse, while outlined=true with ACTIVE and
        // no fill gives highestContrast.
        return if (filled && state == ACTIVE) {
            DesignSystemTheme.colors.text.inverse
        } else {
            DesignSystemTheme.colors.text.highestContrast
        }
    }

    @Composable
    private fun subTitleColor(state: TwoLineState, filled: Boolean): Color {
        // This follows the same rule as titleColor, so the title and subtitle always change
        // together.
        return if (filled && state == ACTIVE) {
            DesignSystemTheme.colors.text.noContrast
        } else {
            DesignSystemTheme.colors.text.lowContrast
        }
    }

    /**
     * The when must cover every TwoLineState value, so a new enum value will not compile until it
     * gets a color here.
     */
    @Composable
    private fun color(state: TwoLineState): Color =
        when (state) {
            ACTIVE -> DesignSystemTheme.colors.surface.primary
            DEFAULT -> DesignSystemTheme.colors.surface.highLight
        }
}
