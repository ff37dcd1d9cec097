/*
 * Provides small Compose building blocks styled from DesignSystemTheme: a plain divider, a dashed
 * divider, a dot separator, a numeric rating with a star icon, and keypad-style password digits
 * and dots. RateMono, PasswordNumber and PasswordDot take their text style, icon size or fill
 * color from the size or state value passed in. PasswordNumberWithRipple wraps PasswordNumber and
 * keeps its own pressed state, so its fill color changes while a press lasts.
 */
package stg.design.components.components.others

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.theme.DesignSystemTheme

object SolvatecOthers {

    @Composable
    fun Divider(
        modifier: Modifier = Modifier,
    ) {
        Divider(
            modifier = modifier,
            color = DesignSystemTheme.colors.surface.light,
            thickness = 1.dp
        )
    }

    /**
     * Draws one horizontal line along the top edge of the canvas with dashes 6dp long and 6dp
     * gaps, stroked 1dp wide. With the default modifier the canvas has no width, so the caller
     * must size it for anything to show.
     */
    @Composable
    fun DashedDivider(
        modifier: Modifier = Modifier,
    ) {
        // The theme color is read here, during composition, and the draw lambda below captures it.
        val color = DesignSystemTheme.colors.surface.medium
        Canvas(modifier = modifier) {
            val pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(6.dp.toPx(), 6.dp.toPx()),
            )
            drawLine(
                color = color,
                start = Offset(0f, 0f),
                end = Offset(size.width, 0f),
                strokeWidth = 1.dp.toPx(),
                pathEffect = pathEffect,
            )
        }
    }

    @Composable
    fun Separator(
        modifier: Modifier = Modifier,
    ) {
        // The background is painted over the node's full 4dp size, which gives a filled circle 4dp
        // across.
        Spacer(
            modifier = modifier
                .background(DesignSystemTheme.colors.surface.dark, CircleShape)
                .size(4.dp)
        )
    }

    /**
     * Element for displaying rating
     *
     * @param value rating shown as text
     * @param size size of text leading to other sizes
     */
    @Composable
    fun RateMono(
        size: RateMonoSize,
        value: Int,
        modifier: Modifier = Modifier,
    ) {
        Row(modifier = modifier) {
            Text(
                text = value.toString(),
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = size.style
            )
            // The star sits at the top of the row rather than centred on the text, and its size
            // comes from the same RateMonoSize as the text style.
            Icon(
                painter = painterResource(id = R.drawable.star_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(size.sizeIcon)
                    .align(Alignment.Top),
                tint = DesignSystemTheme.colors.surface.black,
            )
        }
    }


    @Composable
    fun PasswordNumber(
        title: String,
        state: PasswordNumberState,
        modifier: Modifier = Modifier,
    ) {
        // Clipping to a circle and filling with state.color gives a 72dp round key with the title
        // centred in it.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .size(72.dp)
                .background(state.color),
            contentAlignment = Alignment.Center,
        ) {
            Text(title, style = DesignSystemTheme.typography.bodyXXL)
        }
    }

    @Composable
    fun PasswordNumberWithRipple(
        value: Int,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
    ) {
        // The pressed state is remembered across recompositions and starts as Default.
        val state = remember { mutableStateOf(PasswordNumberState.Default) }
        // pointerInput(Unit) does not restart when this function recomposes, so reading onClick
        // through this updated state makes the gesture call the latest lambda.
        val currentOnClick = rememberUpdatedState(onClick)
        PasswordNumber(
            title = value.toString(),
            state = state.value,
            modifier = modifier
                .pointerInput(Unit) {
                    // onClick fires as soon as the finger goes down, not on release. The key stays
                    // Pressed until the press ends, and tryAwaitRelease also returns when the
                    // press is cancelled, so the color is reset either way. A press that is
                    // dragged away still counts as one click.
                    detectTapGestures(
                        onPress = {
                            state.value = PasswordNumberState.Pressed
                            currentOnClick.value()
                            tryAwaitRelease()
                            state.value = PasswordNumberState.Default
                        }
                    )
                }
        )
    }

    @Composable
    fun PasswordDot(
        state: PasswordDotState,
        modifier: Modifier = Modifier,
    ) {
        // The 12dp box is clipped to a circle and filled with the color for its state.
        Box(
            modifier = modifier
                .size(12.dp)
                .clip(CircleShape)
                .background(state.color)
        )
    }
}
