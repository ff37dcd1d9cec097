/*
 * Draws a fixed 140 by 88 dp clickable search tile in Jetpack Compose. The tile is a rounded box
 * in the theme's surface color, overlaid with a decorative pattern picked from the enum, then an
 * optional icon at the top-left and a text label at the bottom-left. Children stack in declaration
 * order, so the icon and label paint over the pattern, and one caller-supplied handler covers the
 * whole card.
 */
package stg.design.components.components.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

object SolvatecSearchCard {
    /**
     * Each value maps to exactly one drawable in SearchCard, and that `when` is an expression, so
     * a new value must get a branch there or the code will not compile.
     */
    enum class Patterns {
        DIAGONALS,
        SQUARES,
        CIRCLE,
        DIAMONDS
    }

    @Composable
    fun SearchCard(
        painter: Painter? = null,
        label: String = "",
        pattern: Patterns,
        onClick: () -> Unit
    ) {
        val patternPainter = when (pattern) {
            Patterns.DIAGONALS -> painterResource(id = R.drawable.diagonals)
            Patterns.SQUARES -> painterResource(id = R.drawable.squares)
            Patterns.CIRCLE -> painterResource(id = R.drawable.circle)
            Patterns.DIAMONDS -> painterResource(id = R.drawable.diamonds)
        }
        // The background draws the rounded fill, and clip trims the full-size pattern image to the
        // same corners. Clip also comes before clickable, so the click ripple stays inside the
        // rounded shape.
        Box(
            modifier = Modifier
                .width(140.dp)
                .height(88.dp)
                .background(
                    color = DesignSystemTheme.colors.surface.primary,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius8)
                )
                .clip(RoundedCornerShape(DesignSystemTheme.radius.radius8))
                .clickable { onClick() }
        ) {
            // A null contentDescription leaves this pattern out of accessibility services, because
            // it is purely decorative.
            Image(
                painter = patternPainter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(
                    color = DesignSystemTheme.colors.surface.primary.copy(alpha = 0.4f),
                    BlendMode.Luminosity,
                )
            )
            // The 12 dp padding insets the icon and the label from the card edges, and each aligns
            // itself to its own corner inside this inner Box.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp)
            ) {
                // When painter is null, no icon is drawn. The label keeps its bottom-left place,
                // because children in a Box do not push each other.
                painter?.let {
                    Icon(
                        painter = it,
                        contentDescription = null,
                        modifier = Modifier
                            .size(36.dp)
                            .align(Alignment.TopStart),
                        tint = DesignSystemTheme.colors.surface.white,
                    )
                }
                // With the default empty label, this still composes an empty Text at the
                // bottom-left.
                Text(
                    text = label,
                    modifier = Modifier.align(Alignment.BottomStart),
                    color = DesignSystemTheme.colors.text.inverse,
                    style = DesignSystemTheme.typography.paragraphM,
                )
            }
        }
    }
}
