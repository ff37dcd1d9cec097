/*
 * Provides the design system's button variants as composable functions, each pairing one visual
 * style with a set of theme colours and optional borders. Most variants only build a ButtonColors
 * from DesignSystemTheme.colors. They pass it, with the caller's text, icons, size, enabled flag
 * and click handler, to ButtonImpl, or to ButtonIconImpl for icon-only buttons, so shared layout
 * and behaviour live in those helpers. Text is the exception: it draws a Material TextButton
 * itself and lays out optional start and end icons around a single-line label. Each ButtonColors
 * holds an enabled and a disabled pair, and the enabled flag chooses between them.
 */
package stg.design.components.components.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.theme.DesignSystemTheme

/**
 * Groups the variants so callers write SolvatecButtons.Primary(...) and so on; the object holds no
 * state of its own.
 */
object SolvatecButtons {

    /**
     * Filled primary button with a text label and optional start and end icons. Enabled, it uses
     * surface.primary with inverse text; disabled, it uses surface.medium with lowContrast text.
     * Both border slots are passed as null.
     */
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        text: String,
        sizes: ButtonSizes,
        startIcon: Painter ? = null,
        endIcon: Painter ? = null,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonImpl(
        modifier = modifier,
        text = text,
        startIcon = startIcon,
        endIcon = endIcon,
        sizes = sizes,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.primary,
            contentColor = DesignSystemTheme.colors.text.inverse,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.medium,
            disabledContentColor = DesignSystemTheme.colors.text.lowContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null),
    )

    /**
     * Slot overload of Primary with the same colours and null borders. The caller supplies the row
     * content instead of text and icons, so label layout and icon tinting are up to the caller.
     */
    @Composable
    fun Primary(
        modifier: Modifier = Modifier,
        sizes: ButtonSizes,
        enabled: Boolean = true,
        onClick: () -> Unit,
        content: @Composable RowScope.() -> Unit
    ) = ButtonImpl(
        modifier = modifier,
        sizes = sizes,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.primary,
            contentColor = DesignSystemTheme.colors.text.inverse,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.medium,
            disabledContentColor = DesignSystemTheme.colors.text.lowContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null),
        content = content
    )

    /**
     * Follows the same call as the text form of Primary but uses primaryShade with highestContrast
     * text, and switches to highLight with lowestContrast text when disabled.
     */
    @Composable
    fun Secondary(
        modifier: Modifier = Modifier,
        text: String,
        sizes: ButtonSizes,
        startIcon: Painter ? = null,
        endIcon: Painter ? = null,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonImpl(
        modifier = modifier,
        text = text,
        startIcon = startIcon,
        endIcon = endIcon,
        sizes = sizes,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.primaryShade,
            contentColor = DesignSystemTheme.colors.text.highestContrast,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.highLight,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null)
    )

    /**
     * The background is transparent in both states, so the 1dp border carries the button's
     * outline: surface.primary as the normal stroke and surface.dark as the disabled one. The
     * label uses text.primary.
     */
    @Composable
    fun Outline(
        modifier: Modifier = Modifier,
        text: String,
        sizes: ButtonSizes,
        startIcon: Painter ? = null,
        endIcon: Painter ? = null,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonImpl(
        modifier = modifier,
        text = text,
        startIcon = startIcon,
        endIcon = endIcon,
        sizes = sizes,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = DesignSystemTheme.colors.text.primary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(
            stroke = BorderStroke(1.dp, DesignSystemTheme.colors.surface.primary),
            disabled = BorderStroke(1.dp, DesignSystemTheme.colors.surface.dark)
        )
    )

    /**
     * The only text variant not routed through ButtonImpl. It requires ButtonSizes.Text, whose
     * height sets the button height and whose textStyle styles the label.
     */
    @Composable
    fun Text(
        modifier: Modifier = Modifier,
        text: String,
        sizes: ButtonSizes.Text,
        startIcon: Painter ? = null,
        endIcon: Painter ? = null,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) {
        // Kept in a local so the same ButtonColors both styles the TextButton and tints the icons
        // below.
        val colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = DesignSystemTheme.colors.text.primary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        )
        // Elevation is zero for the default, pressed and disabled states, and content padding is
        // removed. This leaves the height from sizes and the spacers below to set the layout.
        // Corners use the theme's radius8.
        TextButton(
            onClick = onClick,
            modifier = modifier.height(sizes.height),
            enabled = enabled,
            border = null,
            elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
            shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
            contentPadding = PaddingValues(0.dp, 0.dp),
            colors = colors,
        ) {
            // A null startIcon skips both the icon and its spacer, so no leading gap is left.
            startIcon?.let {
                // The tint reads contentColor(enabled), so the icon changes to lowestContrast
                // together with the label when disabled.
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.contentColor(enabled).value
                )
                // With both icons present, the fixed parts take 16 + 8 + 8 + 16 = 48dp of the row,
                // and the label gets the rest.
                Spacer(modifier = Modifier.width(8.dp))
            }

            // This call resolves to the imported material Text, not this object's Text member,
            // because the member has no style, overflow or maxLines parameters. Weight with fill =
            // false lets the label shrink below its natural width but never grow past it. A long
            // label therefore ellipsizes on one line while the icons keep their 16dp.
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                style = sizes.textStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Mirrors the start icon, but with the spacer placed first, so the 8dp gap sits
            // between the label and the icon.
            endIcon?.let {
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    painter = it,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.contentColor(enabled).value
                )
            }
        }
    }

    /**
     * Keeps surface.light as the background in both states, so only the text colour,
     * highestContrast versus lowestContrast, marks the button as disabled.
     */
    @Composable
    fun Bezeled(
        modifier: Modifier = Modifier,
        text: String,
        sizes: ButtonSizes,
        startIcon: Painter ? = null,
        endIcon: Painter ? = null,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonImpl(
        modifier = modifier,
        text = text,
        startIcon = startIcon,
        endIcon = endIcon,
        sizes = sizes,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.light,
            contentColor = DesignSystemTheme.colors.text.highestContrast,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.light,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null)
    )

    /**
     * Icon-only counterpart of Primary with the same four colours, handed to ButtonIconImpl with
     * ButtonIconSizes instead of ButtonSizes. Here icon and sizes lead the parameter list.
     */
    @Composable
    fun PrimaryIcon(
        icon: Painter,
        sizes: ButtonIconSizes,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonIconImpl(
        modifier = modifier,
        sizes = sizes,
        icon = icon,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.primary,
            contentColor = DesignSystemTheme.colors.text.inverse,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.medium,
            disabledContentColor = DesignSystemTheme.colors.text.lowContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null)
    )

    /**
     * Icon-only form of Secondary, using the same primaryShade and highLight colour pairs.
     */
    @Composable
    fun SecondaryIcon(
        icon: Painter,
        sizes: ButtonIconSizes,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonIconImpl(
        modifier = modifier,
        sizes = sizes,
        icon = icon,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = DesignSystemTheme.colors.surface.primaryShade,
            contentColor = DesignSystemTheme.colors.text.highestContrast,
            disabledBackgroundColor = DesignSystemTheme.colors.surface.highLight,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(null, null)
    )

    /**
     * Icon-only form of Outline, with a transparent background and the same 1dp surface.primary
     * and surface.dark border strokes.
     */
    @Composable
    fun OutlineIcon(
        icon: Painter,
        sizes: ButtonIconSizes,
        modifier: Modifier = Modifier,
        enabled: Boolean = true,
        onClick: () -> Unit
    ) = ButtonIconImpl(
        modifier = modifier,
        sizes = sizes,
        icon = icon,
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Transparent,
            contentColor = DesignSystemTheme.colors.text.primary,
            disabledBackgroundColor = Color.Transparent,
            disabledContentColor = DesignSystemTheme.colors.text.lowestContrast
        ),
        onClick = onClick,
        buttonBorders = ButtonBorders(
            stroke = BorderStroke(1.dp, DesignSystemTheme.colors.surface.primary),
            disabled = BorderStroke(1.dp, DesignSystemTheme.colors.surface.dark)
        )
    )

}
