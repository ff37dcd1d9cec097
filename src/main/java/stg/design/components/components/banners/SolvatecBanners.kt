/*
 * Renders a full-width banner card with a rounded, colored background. A caller-supplied icon
 * slot, a title and a description sit on the left, with an optional text button under them. A
 * fixed-width column on the right holds an optional small clickable icon. The deprecated overload
 * turns a plain Painter into a rounded icon frame and passes everything else to the slot-based
 * overload, so the layout lives in one place.
 */
package stg.design.components.components.banners

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.icon_frame.SolvatecIconFrame
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

object SolvatecBanners {

    /**
     * Forwards to the slot-based overload, passing text on as description and wrapping iconFrame
     * in a rounded IconFrame with a white background and primary color. The color argument only
     * tints the card, never the frame. Unlike the newer overload, onActionClick defaults to an
     * empty lambda here.
     */
    @Composable
    @Deprecated("Use SolvatecBanners.Banner")
    fun Banner(
        title: String,
        text: String,
        iconFrame: Painter,
        actionText: String?,
        modifier: Modifier = Modifier,
        icon: Painter? = null,
        color: Color = DesignSystemTheme.colors.surface.white,
        onActionClick: () -> Unit = {},
        onIconClick: () -> Unit = {},
    ) = Banner(
        title = title,
        description = text,
        actionText = actionText,
        iconContent = {
            SolvatecIconFrame.IconFrame(
                icon = iconFrame,
                backgroundColor = DesignSystemTheme.colors.surface.white,
                shapeTypes = SolvatecIconFrame.ShapeTypes.ROUNDED,
                color = DesignSystemTheme.colors.surface.primary,
            )
        },
        onActionClick = onActionClick,
        modifier = modifier,
        icon = icon,
        color = color,
        onIconClick = onIconClick,
    )

    /**
     * Lays out a weighted left section and a fixed 40dp right column with 8dp between them. The
     * right column is measured first, so the left section gets the remaining width.
     */
    @Composable
    fun Banner(
        title: String,
        description: String,
        actionText: String?,
        iconContent: @Composable () -> Unit,
        onActionClick: () -> Unit,
        modifier: Modifier = Modifier,
        icon: Painter? = null,
        color: Color = DesignSystemTheme.colors.surface.white,
        onIconClick: () -> Unit = {},
    ) {
        // The caller's modifier goes on this Box, outside the inner Row that draws the background,
        // so any padding it adds falls outside the rounded card.
        Box(modifier = modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        color = color,
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius18)
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // With fill = false the section may be narrower than its weighted share, but the
                // following fillMaxWidth still stretches it to that share. The text area therefore
                // always spans up to the right column.
                Row(
                    modifier = Modifier
                        .weight(1f, false)
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            bottom = 12.dp
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top

                ) {
                    // The slot sets its own size; the 16dp spacer always separates it from the
                    // text, even if the slot draws nothing.
                    iconContent()
                    Spacer(16.dp)
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The 4dp bottom padding adds to the outer column's 8dp spacing, giving a
                        // 12dp gap between the description and the action button.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 4.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = title,
                                color = DesignSystemTheme.colors.surface.black,
                                style = DesignSystemTheme.typography.subtitleL
                            )
                            Text(
                                text = description,
                                color = DesignSystemTheme.colors.surface.black,
                                style = DesignSystemTheme.typography.bodyS
                            )
                        }
                        // When actionText is null the button is omitted, and so is its 8dp
                        // spacing, because spacedBy only adds gaps between children that are
                        // present.
                        if (actionText != null) {
                            SolvatecButtons.Text(
                                text = actionText,
                                sizes = ButtonSizes.Text.Medium,
                                onClick = onActionClick,
                            )
                        }
                    }
                }
                // A width of 40dp minus 12dp start and 12dp end padding leaves exactly 16dp, the
                // icon's size. This column is laid out even without an icon, so the text width
                // stays the same either way.
                Column(
                    modifier = Modifier
                        .width(40.dp)
                        .padding(
                            start = 12.dp,
                            top = 12.dp,
                            end = 12.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // Only the 16dp icon itself takes taps for onIconClick; the surrounding
                    // padding and the rest of the card do not react.
                    if (icon != null) {
                        Icon(
                            painter = icon,
                            contentDescription = "image description",
                            modifier = Modifier
                                .size(16.dp)
                                .clickable(
                                    onClick = onIconClick
                                ),
                            tint = DesignSystemTheme.colors.surface.black
                        )
                    }
                }
            }
        }

    }
}
