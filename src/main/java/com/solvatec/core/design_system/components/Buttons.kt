/*
 * Provides themed Compose buttons built from Material parts and SolvatecTheme defaults.
 * SolvatecTextButton wraps Material TextButton and shows a single uppercase line of text whose
 * color follows the press state. SolvatecUnelevatedButton and SolvatecOutlinedButton fix the
 * elevation at zero in every state and pass their other arguments to the local Button. That Button
 * draws a clickable Surface around a centered Row. In each button one MutableInteractionSource is
 * passed down to the clickable part, so press tracking, ripple and elevation all react to the same
 * touches.
 */
package com.solvatec.core.design_system.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.text

@Composable
fun SolvatecTextButton(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle = TextStyle(),
    weight: FontWeight = FontWeight.Normal,
    color: Color = SolvatecTheme.colors.text.secondary,
    accent: Color = SolvatecTheme.colors.text.accent,
    enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = null,
    shape: Shape = SolvatecTheme.shapes.material.small,
    stroke: BorderStroke? = null,
    values: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    onClick: () -> Unit,
) {
    // The same source is passed to TextButton below, so this State turns true while that button is
    // held. Reading its value makes the label recompose on each press change.
    val pressedState = source.collectIsPressedAsState()
    // While pressed the text uses `color`, otherwise `accent`.
    val pressedColor = if (pressedState.value) color else accent

    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = source,
        elevation = elevation,
        shape = shape,
        border = stroke,
        contentPadding = values,
    ) {
        // The label is uppercased and kept to one line. Text wider than the button is cut with an
        // ellipsis instead of wrapping.
        Text(
            text = text.uppercase(),
            color = pressedColor,
            fontWeight = weight,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style,
        )
    }
}

@Composable
fun SolvatecUnelevatedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    stroke: BorderStroke? = null,
    colors: ButtonColors = accentButtonColors(),
    size: ButtonMinSize = ButtonMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight),
    values: PaddingValues = ButtonDefaults.ContentPadding,
    shape: Shape = RoundedCornerShape(8.dp),
    content: @Composable RowScope.() -> Unit,
) {

    // The three arguments set the default, pressed and disabled elevation. All are zero, so
    // pressing never lifts the surface and no shadow is drawn.
    val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp)

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        source = source,
        elevation = elevation,
        shape = shape,
        stroke = stroke,
        size = size,
        colors = colors,
        values = values,
        content = content,
    )
}

/**
 * Unlike the unelevated button, the shape is not a parameter here and is always rounded by 8dp.
 * The 1dp accent border is only the default stroke, and passing null removes it.
 */
@Composable
fun SolvatecOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    stroke: BorderStroke? = BorderStroke(1.dp, SolvatecTheme.colors.accent),
    colors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    size: ButtonMinSize = ButtonMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight),
    values: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {

    val elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp)
    val shape = RoundedCornerShape(8.dp)

    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        source = source,
        elevation = elevation,
        shape = shape,
        stroke = stroke,
        size = size,
        colors = colors,
        values = values,
        content = content,
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Button(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    source: MutableInteractionSource = remember { MutableInteractionSource() },
    elevation: ButtonElevation? = ButtonDefaults.elevation(),
    shape: Shape = SolvatecTheme.shapes.material.small,
    stroke: BorderStroke? = null,
    size: ButtonMinSize = ButtonMinSize(ButtonDefaults.MinWidth, ButtonDefaults.MinHeight),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    values: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // `by` unwraps the State returned by colors, so a change of enabled or of that color State
    // recomposes this function.
    val contentColor by colors.contentColor(enabled)
    // The Surface gets the content color at full opacity, while its real alpha goes into
    // LocalContentAlpha below. Material Text and Icon combine the two, so a disabled color with
    // alpha 0.38 still renders at 0.38. Elevation comes from elevation(enabled, source), which
    // follows interactions, and a null elevation gives 0dp.
    Surface(
        shape = shape,
        color = colors.backgroundColor(enabled).value,
        contentColor = contentColor.copy(alpha = 1f),
        border = stroke,
        elevation = elevation?.elevation(enabled, source)?.value ?: 0.dp,
        modifier = modifier,
        onClick = onClick,
        enabled = enabled,
        interactionSource = source
    ) {
        CompositionLocalProvider(LocalContentAlpha provides contentColor.alpha) {
            // The minimum size is applied before the padding, so it bounds the whole row including
            // the padding. For example, with a 36dp minimum height and 8dp vertical padding on
            // each side, the content area is at least 20dp tall.
            Row(
                Modifier
                    .defaultMinSize(
                        minWidth = size.minWidth,
                        minHeight = size.minHeight
                    )
                    .padding(values),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
                content = content
            )
        }
    }
}

/**
 * Renders the unelevated button with all its defaults: accent colors, 8dp corners and no
 * elevation. The inner Row sits inside Button's own centered Row.
 */
@Composable
private fun Preview() {
    SolvatecUnelevatedButton(
        onClick = {},
        content = {
            Row {
                Text("Some button")
            }
        },
    )
}
