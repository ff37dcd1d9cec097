/*
 * Renders a selectable card: a bordered row with an optional 32dp icon or image, up to three
 * single-line texts, and a radio button that mirrors the `selected` flag. The caller owns the
 * selection state. The composable only reads `selected` to pick the border color and radio state,
 * and reports taps through `onClick`, so the caller must update its own state for the box to
 * change. The opt-in covers the experimental Material API used for the touch-target composition
 * local.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package stg.design.components.components.selection

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import stg.design.components.components.radio_button.SolvatecRadioButton
import stg.design.components.wrappers.IconPainter
import stg.design.theme.DesignSystemTheme

object DesignSystemSelectionBox {

    @Composable
    fun SelectionBox(
        selected: Boolean,
        painter: IconPainter?,
        topText: String?,
        mainText: String?,
        bottomText: String?,
        modifier: Modifier = Modifier,
        onClick: () -> Unit,
    ) {
        // Selected boxes draw the 1dp border in the theme's primary surface color and unselected
        // ones in the medium surface color, so selection shows in both the border and the radio.
        val borderColor = if (selected)
            DesignSystemTheme.colors.surface.primary
        else DesignSystemTheme.colors.surface.medium

        // Modifiers apply in order: the border follows the outer bounds with radius16 corners,
        // then 12dp padding insets the content, and the clickable comes after the padding, so its
        // hit area is the region inside that inset.
        Row(
            modifier = modifier
                .border(
                    width = 1.dp,
                    color = borderColor,
                    shape = RoundedCornerShape(DesignSystemTheme.radius.radius16),
                )
                .padding(12.dp)
                .clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A null painter emits no child, so spacedBy adds no 12dp gap for it and the text
            // column starts at the inner left edge.
            if (painter != null) {
                // An Icon is tinted with the primary surface color, while an Image keeps the
                // painter's own colors; both are decorative, with no content description, and
                // fixed at 32dp.
                when (painter) {
                    is IconPainter.Icon ->
                        androidx.compose.material.Icon(
                            painter = painter.painter,
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                            tint = DesignSystemTheme.colors.surface.primary
                        )

                    is IconPainter.Image ->
                        androidx.compose.foundation.Image(
                            painter = painter.painter,
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                }
            }

            // weight(1f) gives the column all the width left after the icon and the radio, so long
            // text ellipsizes instead of pushing the radio out of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Each line is emitted only when its text is non-null; with all three null the
                // column is empty but still takes its weighted width.
                if (topText != null) {
                    Text(
                        text = topText,
                        style = DesignSystemTheme.typography.bodyS,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                // Main text sets no color, so it falls back to the current content color, unlike
                // the low-contrast top and bottom lines.
                if (mainText != null) {
                    Text(
                        text = mainText,
                        style = DesignSystemTheme.typography.bodyL,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }

                if (bottomText != null) {
                    Text(
                        text = bottomText,
                        style = DesignSystemTheme.typography.bodyS,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }

            // The radio button only mirrors the state; the whole box handles clicks,
            // so it does not need the enlarged touch target.
            CompositionLocalProvider(
                LocalMinimumInteractiveComponentEnforcement provides false,
            ) {
                // enabled stays true so the radio never shows a disabled look, even though it
                // takes no input of its own.
                SolvatecRadioButton(
                    onClick = null,
                    checked = selected,
                    enabled = true,
                )
            }
        }
    }
}
