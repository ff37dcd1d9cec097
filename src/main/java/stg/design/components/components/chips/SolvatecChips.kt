/*
 * Renders chips in Compose. The first two Primary overloads forward to PrimaryImpl. PrimaryImpl
 * builds a shaped, optionally bordered box. Inside it, a background layer is blurred on its own,
 * and above it sits a row with an optional start icon, one line of text and an optional end icon.
 * The third overload stands apart: it draws an 18dp tinted image centred in a shadowed container,
 * round by default, and reads its defaults from DesignSystemTheme. Colors, sizes and shape come
 * from the ChipColors, ChipSizes and ChipTypes the caller passes.
 */
package stg.design.components.components.chips

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

object SolvatecChips {

    /**
     * Every content slot is optional. With text, startIcon and endIcon all null, the row has no
     * children, and the chip shrinks to just its content padding.
     */
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        colors: ChipColors,
        sizes: ChipSizes,
        type: ChipTypes,
        text: String? = null,
        startIcon: Painter? = null,
        endIcon: Painter? = null,
    ) = PrimaryImpl(
        modifier = modifier,
        text = text,
        colors = colors,
        sizes = sizes,
        types = type,
        startIcon = startIcon,
        endIcon = endIcon,
    )

    /**
     * Icon-only variant. The icon goes in the start slot, so it uses sizes.icon and colors.icon.
     * Since it is the only child, spacedBy adds no gap.
     */
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        icon: Painter,
        colors: ChipColors,
        sizes: ChipSizes,
        type: ChipTypes,
    ) {
        PrimaryImpl(
            modifier = modifier,
            text = null,
            colors = colors,
            sizes = sizes,
            types = type,
            startIcon = icon,
            endIcon = null
        )
    }

    /**
     * Does not use ChipColors or ChipSizes. The default iconTint and background are read from
     * DesignSystemTheme, so they follow the theme at composition time.
     */
    @Composable
    fun Primary(
        image: Painter,
        modifier: Modifier = Modifier,
        elevation: Dp = 0.dp,
        types: ChipTypes = ChipTypes.round(),
        iconTint: Color = DesignSystemTheme.colors.surface.deep,
        background: Color = DesignSystemTheme.colors.surface.medium,
    ) {
        // The shadow is applied before clip, so it falls outside the clipped shape and stays
        // visible. The 42dp minimums leave (42 - 18) / 2 = 12dp around the image when the box is
        // not stretched.
        Box(
            modifier = modifier
                .shadow(elevation = elevation, shape = types.shape)
                .heightIn(min = 42.dp)
                .widthIn(min = 42.dp)
                .clip(types.shape)
                .background(background),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = image,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(iconTint)
            )
        }
    }

    @Composable
    private fun PrimaryImpl(
        modifier: Modifier = Modifier,
        text: String?,
        colors: ChipColors,
        sizes: ChipSizes,
        types: ChipTypes,
        startIcon: Painter?,
        endIcon: Painter?,
    ) {
        // Copied into a local so that the null check below can smart-cast it to Color.
        val border = colors.border
        // Clipping to types.shape, with the border drawn in the same shape, keeps the outline on
        // the chip's edge. A null border leaves the modifier unchanged.
        Box(
            modifier = modifier
                .clip(types.shape)
                .background(Color.Transparent)
                .let { mod ->
                    if (border != null) {
                        mod.border(
                            width = 1.dp,
                            color = border,
                            shape = types.shape
                        )
                    } else {
                        mod
                    }
                },
        ) {
            // Background layer sized to the content, blurred separately so the content stays sharp
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(colors.background, types.shape)
                    .let { mod ->
                        val blurRadius = colors.blur
                        // Blur is applied to this background layer only, so the text and icons
                        // drawn over it stay sharp. A null blur draws a plain filled shape.
                        if (blurRadius != null) {
                            mod.blur(blurRadius)
                        } else {
                            mod
                        }
                    }
            )

            // Descendants that read LocalContentColor get colors.content. The Icon and Text below
            // still pass their tint and color explicitly.
            CompositionLocalProvider(LocalContentColor provides colors.content) {
                // spacedBy puts 4dp only between the children that are present. A start icon plus
                // text gives one gap; all three slots give two gaps, 8dp in total.
                Row(
                    modifier = Modifier
                        .padding(sizes.contentPadding),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    startIcon?.let {
                        Icon(
                            painter = it,
                            contentDescription = null,
                            modifier = Modifier.size(sizes.icon),
                            tint = colors.icon,
                        )
                    }

                    // Limited to one line. When the chip's width is constrained, overflowing text
                    // ends in an ellipsis instead of wrapping.
                    text?.let {
                        Text(
                            text = it,
                            modifier = Modifier,
                            color = colors.content,
                            style = sizes.textStyle,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }

                    // Uses the same size and tint as the start icon, so the two slots match.
                    endIcon?.let {
                        Icon(
                            painter = it,
                            contentDescription = null,
                            modifier = Modifier.size(sizes.icon),
                            tint = colors.icon,
                        )
                    }
                }
            }
        }
    }

}
