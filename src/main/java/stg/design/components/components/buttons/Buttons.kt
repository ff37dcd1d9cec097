/*
 * Draws the design system's buttons on top of the Material Button. There are three forms: a text
 * button with optional leading and trailing icons, a button that hosts caller-supplied row
 * content, and a fixed-size icon-only button. Each one takes a sizes object, a ButtonColors and
 * optional ButtonBorders. Each picks its border from the enabled flag and sets every elevation to
 * zero. The previews at the end render SolvatecButtons variants inside SolvatecTheme.
 */
package stg.design.components.components.buttons

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
internal fun ButtonImpl(
    modifier: Modifier = Modifier,
    text: String,
    sizes: ButtonSizes,
    startIcon: Painter?,
    endIcon: Painter?,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit,
    buttonBorders: ButtonBorders?,
) {
    // When enabled the border is the normal stroke, and when disabled it is the disabled stroke. A
    // null buttonBorders gives a null border, so no outline is drawn.
    val borderStroke = if (enabled) buttonBorders?.stroke else buttonBorders?.disabled

    // widthIn only sets a floor, so the button grows past minWidth for longer labels, while height
    // stays fixed. The three zero elevations keep it flat in the default, pressed and disabled
    // states.
    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = sizes.minWidth)
            .height(sizes.height),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
        border = borderStroke,
        colors = colors,
        contentPadding = sizes.contentPadding,
    ) {
        if (startIcon != null) {
            // The tint reads the same content color the Button gives its text for the current
            // enabled state, so the icon dims together with the label.
            Icon(
                painter = startIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.contentColor(enabled).value
            )
            // The 8dp gap is added only alongside an icon, so a label without icons gets no extra
            // space.
            Spacer(modifier = Modifier.width(8.dp))
        }

        // weight(1f, false) lets the label take the space left over without forcing it to fill
        // that space. For example, in a narrow button with an end icon, a long label is cut to one
        // ellipsized line instead of pushing the icon past the edge.
        Text(
            modifier = Modifier.weight(1f, false),
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = sizes.textStyle,
        )

        // This mirrors the start icon, with the spacer placed before the icon instead of after it.
        if (endIcon != null) {
            Spacer(modifier = Modifier.width(8.dp))
            Icon(
                painter = endIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.contentColor(enabled).value
            )
        }
    }
}

/**
 * The content is passed to Button unchanged, so the caller handles icons, spacing and tint.
 * Border, elevation, shape and sizing match the text overload.
 */
@Composable
internal fun ButtonImpl(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
    sizes: ButtonSizes,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit,
    buttonBorders: ButtonBorders?,
) {
    val borderStroke = if (enabled) buttonBorders?.stroke else buttonBorders?.disabled

    Button(
        onClick = onClick,
        modifier = modifier
            .widthIn(min = sizes.minWidth)
            .height(sizes.height),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
        border = borderStroke,
        colors = colors,
        contentPadding = sizes.contentPadding,
        content = content,
    )
}

/**
 * The button is a square of sizes.size with zero content padding. No shape is passed, so the
 * Material default shape applies here instead of the radius8 corners used by the other two forms.
 */
@Composable
internal fun ButtonIconImpl(
    modifier: Modifier = Modifier,
    sizes: ButtonIconSizes,
    icon: Painter,
    enabled: Boolean,
    colors: ButtonColors,
    onClick: () -> Unit,
    buttonBorders: ButtonBorders?,
) {
    val borderStroke = if (enabled) buttonBorders?.stroke else buttonBorders?.disabled

    Button(
        onClick = onClick,
        modifier = modifier.size(sizes.size),
        enabled = enabled,
        elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp),
        border = borderStroke,
        colors = colors,
        contentPadding = PaddingValues(0.dp),
    ) {
        // With zero padding the Box covers the whole button and centers the icon, drawn at
        // sizes.iconSize.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = Modifier.size(sizes.iconSize),
                tint = colors.contentColor(enabled).value
            )
        }
    }
}

/* ----------------------------------------------------------------------------------------------
 * Previews
 * ---------------------------------------------------------------------------------------------- */

@Preview(showBackground = true)
@Composable
private fun PrimaryPreview() {
    // Each preview wraps its button in SolvatecTheme so the buttons have a theme to draw from.
    SolvatecTheme {
        SolvatecButtons.Primary(text = "Button", sizes = ButtonSizes.Primary.Large, onClick = {})
    }
}

@Preview(showBackground = true)
@Composable
private fun SecondaryPreview() {
    SolvatecTheme {
        SolvatecButtons.Secondary(
            text = "Button",
            sizes = ButtonSizes.Primary.Large,
            onClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OutlinePreview() {
    SolvatecTheme {
        SolvatecButtons.Outline(
            text = "Button",
            sizes = ButtonSizes.Primary.Large,
            onClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun TextPreview() {
    SolvatecTheme {
        // The Text variant is the only preview that uses ButtonSizes.Text; the other text-style
        // previews use ButtonSizes.Primary.Large.
        SolvatecButtons.Text(
            text = "Button",
            sizes = ButtonSizes.Text.Large,
            onClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun BezeledPreview() {
    SolvatecTheme {
        SolvatecButtons.Bezeled(
            text = "Button",
            sizes = ButtonSizes.Primary.Large,
            onClick = {},
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun PrimaryIconPreview() {
    SolvatecTheme {
        // The icon previews all use the same chevron drawable with large sizes, so only the colors
        // and borders differ between them.
        SolvatecButtons.PrimaryIcon(
            onClick = {},
            icon = painterResource(R.drawable.ic_chevron_left_16),
            sizes = ButtonIconSizes.large(),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SecondaryIconPreview() {
    SolvatecTheme {
        SolvatecButtons.SecondaryIcon(
            onClick = {},
            icon = painterResource(R.drawable.ic_chevron_left_16),
            sizes = ButtonIconSizes.large(),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun OutlineIconPreview() {
    SolvatecTheme {
        SolvatecButtons.OutlineIcon(
            onClick = {},
            icon = painterResource(R.drawable.ic_chevron_left_16),
            sizes = ButtonIconSizes.large(),
        )
    }
}
