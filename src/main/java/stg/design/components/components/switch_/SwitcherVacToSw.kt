/*
 * Draws a two-option toggle where a shadowed pill slides behind whichever side is selected.
 * CustomSwitcher measures the whole container and each side's content through layout callbacks,
 * works out the pill's width and x position in pixels, and animates that position once the first
 * click has happened. WorkspaceSwitch wraps it with two icon-and-label sides and keeps its own
 * AppSpace copy. On each click it flips that copy with tap and feeds the result back as
 * isSelectLeft. The previews show the switch in two locales and in one fixed variant.
 */
package stg.design.components.components.switch_

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme
import stg.design.vac.theme.VacationTheme

/**
 * Selection is held locally so a click moves the pill at once. isSelectLeft only seeds that state,
 * and it overwrites it whenever the caller passes a new value. onSwitchChange gets no argument, so
 * callers must track which side is selected themselves.
 */
@Composable
fun CustomSwitcher(
    modifier: Modifier = Modifier,
    leftContent: @Composable () -> Unit,
    rightContent: @Composable () -> Unit,
    color: Color = Color.LightGray,
    shape: Shape = RoundedCornerShape(DesignSystemTheme.radius.radius20),
    duration: Int = 300,
    elevation: Dp = 4.dp,
    isSelectLeft: Boolean = true,
    onSwitchChange: () -> Unit,

    ) {
    // remember keeps only the first isSelectLeft, so the effect below resyncs the state when the
    // parameter changes.
    var isSelectedLeft by remember { mutableStateOf(isSelectLeft) }
    LaunchedEffect(key1 = isSelectLeft) {
        isSelectedLeft = isSelectLeft
    }

    // This turns true on the first click and is never reset. Until then, external selection
    // changes and layout updates jump into place instead of animating.
    var selectedBackgroundOnce by remember { mutableStateOf(false) }

    // These pixel sizes come from layout callbacks and all start at zero. On the first frame the
    // pill therefore has width 0 and stays invisible until measurement triggers recomposition.
    var totalSizeWrap: Int by remember { mutableIntStateOf(0) }
    var totalSizeHeight: Int by remember { mutableIntStateOf(0) }

    // These are content sizes inside BoxForContent's horizontal padding, so that padding becomes
    // part of the leftover space that the formula below splits.
    var leftTextSize: IntSize by remember { mutableStateOf(IntSize.Zero) }
    var rightTextSize: IntSize by remember { mutableStateOf(IntSize.Zero) }


    // The pill takes the width of the selected content plus half the leftover space.
    // Example: totalSizeWrap 200, left 60, right 80 gives
    // padding 30, so the width is 90 for left and 110 for right. isSelectedLeft is read inside
    // derivedStateOf, so it is not a remember key.
    val selectedBackgroundWrapSize by remember(totalSizeWrap, leftTextSize, rightTextSize) {
        derivedStateOf {
            val padding = (totalSizeWrap - (leftTextSize.width + rightTextSize.width)) / 2
            when (isSelectedLeft) {
                true -> leftTextSize.width + padding
                false -> rightTextSize.width + padding
            }
        }
    }

    // When the right side is selected, the pill's right edge lines up with the container. With the
    // example above, 200 - 110 gives an offset of 90 px.
    val selectedBackgroundOffsetPlace = when (isSelectedLeft) {
        true -> 0
        false -> totalSizeWrap - selectedBackgroundWrapSize
    }
    // The pixel target is converted to Dp for the tween, and graphicsLayer converts it back to
    // pixels.
    val selectedBackgroundOffset by animateDpAsState(
        targetValue = selectedBackgroundOffsetPlace.toDp(),
        animationSpec = tween(
            durationMillis = duration,
        )
    )

    val interactionSource = remember { MutableInteractionSource() }
    // Modifier order matters here. Because onGloballyPositioned comes after padding, it reports
    // the size inside space2. The clickable area is likewise limited to that inner region.
    Box(modifier = modifier
        .padding(DesignSystemTheme.spaces.space2)
        .onGloballyPositioned { coordinates ->
            totalSizeWrap = coordinates.size.width
            // The height is stored so the pill fills the full inner height whatever the content's
            // own height is.
            totalSizeHeight = coordinates.size.height
        }
        .clickable(interactionSource = interactionSource,
            indication = null,
            onClick = {
                isSelectedLeft = !isSelectedLeft
                onSwitchChange()
                if (!selectedBackgroundOnce) selectedBackgroundOnce = !selectedBackgroundOnce
            }
        ),
        contentAlignment = Alignment.CenterStart
    ) {
        // This box is declared before the Row, so it is drawn behind both contents.
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Until the first click the background is placed without animation
                    val offset = if (selectedBackgroundOnce)
                        // Both branches produce pixels. The state is read inside the graphicsLayer
                        // block, so changes update only the layer rather than recomposing.
                        selectedBackgroundOffset.toPx()
                    else
                        selectedBackgroundOffsetPlace.toFloat()
                    translationX = offset
                }
                .width(selectedBackgroundWrapSize.toDp())
                .height(totalSizeHeight.toDp())
                .shadow(elevation = elevation, shape = shape)
                .background(color = color, shape = shape)
        )
        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each side is capped at 105dp including its padding, which also limits how wide the
            // pill can grow.
            BoxForContent(
                onSize = { leftTextSize = it },
                modifier = Modifier.widthIn(max = 105.dp),
                values = PaddingValues(horizontal = DesignSystemTheme.spaces.space8)
            ) {
                leftContent()
            }
            BoxForContent(
                onSize = { rightTextSize = it },
                modifier = Modifier.widthIn(max = 105.dp)
            ) {
                rightContent()
            }
        }
    }
}

/**
 * A local AppSpace lets the label colours and the pill change on click before the caller reacts. A
 * new appSpace from the caller replaces that local value. action runs after each local flip.
 */
@Composable
fun WorkspaceSwitch(
    modifier: Modifier = Modifier,
    appSpace: AppSpace,
    textLeft: String,
    textRight: String,
    action: () -> Unit
) {
    var applicationSpace: AppSpace by remember { mutableStateOf(appSpace) }
    LaunchedEffect(appSpace) { applicationSpace = appSpace }

    // tap's when covers exactly these two values without an else, so only one of these flags is
    // true at a time.
    val isSolvatecSelected = applicationSpace == AppSpace.SOLVATEC
    val isVacationSelected = applicationSpace == AppSpace.VACATION

    // The outer background draws the track, and the white color passed below paints the sliding
    // pill on top of it.
    CustomSwitcher(
        modifier = modifier
            .height(40.dp)
            .widthIn(max = 214.dp)
            .background(
                color = DesignSystemTheme.colors.surface.medium,
                shape = RoundedCornerShape(DesignSystemTheme.radius.radius20)
            ),
        leftContent = {
            SolvatecTheme {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = DesignSystemTheme.spaces.space4),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon and the label take the primary colour only while their side is
                    // selected, and deep otherwise.
                    Icon(
                        painter = painterResource(R.drawable.image_logo),
                        contentDescription = null,
                        tint = if (isSolvatecSelected) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.deep
                    )
                    // One line with ellipsis keeps long labels inside the 105dp cap set by
                    // CustomSwitcher.
                    Text(
                        text = textLeft,
                        color = if (isSolvatecSelected) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.deep,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyL,
                    )
                }
            }
        },
        rightContent = {
            VacationTheme {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(space = DesignSystemTheme.spaces.space4),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // This mirrors the left side, keyed on isVacationSelected instead.
                    Icon(
                        painter = painterResource(R.drawable.vacation_image_logo_umbrella),
                        contentDescription = "",
                        tint = if (isVacationSelected) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.deep
                    )
                    Text(
                        text = textRight,
                        color = if (isVacationSelected) DesignSystemTheme.colors.surface.primary else DesignSystemTheme.colors.surface.deep,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = DesignSystemTheme.typography.bodyL,
                    )
                }
            }
        },
        color = Color.White,
        isSelectLeft = isSolvatecSelected,
        onSwitchChange = {
            applicationSpace = applicationSpace.tap()
            action()

        }

    )
}

/**
 * Reports the content's size, excluding the padding, through onSize each time it changes.
 * CustomSwitcher stores these values to size the pill.
 */
@Composable
private fun RowScope.BoxForContent(
    modifier: Modifier = Modifier,
    onSize: (IntSize) -> Unit,
    values: PaddingValues = PaddingValues(horizontal = DesignSystemTheme.spaces.space8),
    content: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .padding(paddingValues = values)
            .onSizeChanged(onSizeChanged = onSize), contentAlignment = Alignment.Center
    ) {
        content()
    }
}


@Composable
@Preview(name = "VacationRUS", locale = "ru", showSystemUi = true, showBackground = true)
private fun PreviewSwitcherRus() {
    // The first tap runs action, which sets VACATION. The if then fails and the preview shows
    // nothing.
    var status by remember { mutableStateOf(AppSpace.SOLVATEC) }

    if (status == AppSpace.SOLVATEC) {
        SolvatecTheme {
            WorkspaceSwitch(
                appSpace = status,
                textLeft = "Работа",
                textRight = "Отпуск",
                action = { status = AppSpace.VACATION }
            )
        }
    }
}

@Composable
@Preview(name = "VacationEN", locale = "en", showSystemUi = true, showBackground = true)
private fun PreviewSwitcherEu() {
    // This is the same flow as the Russian preview, with English labels.
    var status by remember { mutableStateOf(AppSpace.SOLVATEC) }

    if (status == AppSpace.SOLVATEC) {
        SolvatecTheme {
            WorkspaceSwitch(
                appSpace = status,
                textLeft = "Work",
                textRight = "Travel",
                action = { status = AppSpace.VACATION }
            )
        }
    }
}

@Composable
@Preview(
    name = "Variant",
    showSystemUi = true
)
private fun PreviewVariant() {
    SolvatecTheme() {
        // action is empty, so a tap only flips the switch's own local state.
        WorkspaceSwitch(
            appSpace = AppSpace.SOLVATEC,
            textLeft = "Work",
            textRight = "Travel",
            action = { }
        )
    }
}

/**
 * Swaps between the two spaces. The when has no else, so adding an AppSpace value stops this from
 * compiling until the new value is handled.
 */
private fun AppSpace.tap(): AppSpace {
    return when (this) {
        AppSpace.SOLVATEC -> AppSpace.VACATION
        AppSpace.VACATION -> AppSpace.SOLVATEC
    }
}

/**
 * Converts a pixel count to Dp using the current density. It reads LocalDensity, so it must be
 * called during composition.
 */
@Composable
private fun Int.toDp(): Dp = with(LocalDensity.current) { toDp() }
