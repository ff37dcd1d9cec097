package stg.design.components.components.navigations

import androidx.annotation.DrawableRes
import stg.design.components.components.badges.SolvatecBadges
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.draw.clip
import androidx.compose.material.Text
import androidx.compose.material.Icon
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.background
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import stg.design.theme.DesignSystemTheme
import stg.design.theme.material.DesignSystemRipple

/**
 * Navigation bar height
 */
internal val bottomNavigationHeight = 68.dp

/**
 * The bottom navigation bar: its items share the width evenly, at the bar's fixed height.
 */
public object SolvatecNavigationBar {
    @Composable
    public fun NavigationBar(
        modifier: Modifier = Modifier,
        backgroundColor: Color = DesignSystemTheme.colors.surface.white,
        content: @Composable RowScope.() -> Unit,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(bottomNavigationHeight)
                .background(backgroundColor),
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}

/**
 * inactive/active gradient animation
 */
private val navigationBarAnimationSpec =
    tween<Float>(
        durationMillis = 300,
        delayMillis = 0,
        easing = FastOutSlowInEasing
    )

/**
 * Distance from the icon's bottom edge to the label's first baseline.
 */
private val combinedItemTextBaseline = 12.dp

/**
 *
 * Simple item of navigation bar
 * @param iconResId - resource icon id.
 * @param enabled - control the component's enabled state. When `false`, this component will not respond to user input,
 * and it will appear visually disabled and disabled to accessibility services.
 * @param label - label string to be placed under icon.
 * @param alwaysShowLabel - whether to always show the label for this navigation bar item. If false, the
 * label will only be shown when this item is selected.
 * @param badgeDisplayMode - badge with dot as marker and without text.
 * @param badgeCountValue - number to place in badge, can be null.
 * @param selected - whether this item is selected.
 * @param modifier - The size of the navigation is fixed and width of one item defines by count of items.
 * @param interactionSource - an optional hoisted [MutableInteractionSource] for observing and emitting
 * [Interaction]s for this Button. You can use this to change the Button's appearance or preview the
 * Button in different states.
 * @param selectedContentColor - the color to use for tab icon/label when the tab is selected.
 * @param unselectedContentColor - the color to use for tab icon/label when the tab is not selected.
 */
@Composable
public fun RowScope.NavigationBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    @DrawableRes iconResId: Int,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String,
    alwaysShowLabel: Boolean = true,
    badgeDisplayMode: Boolean = false,
    badgeCountValue: Int? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    selectedContentColor: Color = DesignSystemTheme.colors.surface.primary,
    unselectedContentColor: Color = DesignSystemTheme.colors.surface.dark
) {
    DesignSystemRipple {
        // The ripple is unbounded and tinted with the selected colour.
        val ripple = ripple(bounded = false, color = selectedContentColor)
        // The padding comes after selectable, so the touch and ripple area includes it. The weight
        // splits the row width evenly across items.
        val itemModifier = modifier
            .selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.Tab,
                interactionSource = interactionSource,
                indication = ripple
            )
            .weight(1f)
            .padding(top = 8.dp, bottom = 16.dp)
        Box(
            modifier = itemModifier,
            contentAlignment = Alignment.Center,
        ) {
            NavigationBarTransition(
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor,
                selected = selected
            ) {
                NavigationBarItemContent(
                    badgeCountValue = badgeCountValue,
                    iconResId = iconResId,
                    alwaysShowLabel = alwaysShowLabel,
                    badgeDisplayMode = badgeDisplayMode,
                    selected = selected,
                    label = label
                )
            }
        }
    }
}

/**
 * The icon, with its badge or dot, above the label. Without alwaysShowLabel the label shows only on
 * the selected item.
 */
@Composable
private fun NavigationBarItemContent(
    badgeCountValue: Int?,
    @DrawableRes iconResId: Int,
    alwaysShowLabel: Boolean,
    badgeDisplayMode: Boolean,
    selected: Boolean,
    label: String,
) {
    val labelProgress by animateFloatAsState(
        targetValue = if (alwaysShowLabel || selected) 1f else 0f,
        animationSpec = navigationBarAnimationSpec,
        label = ""
    )
    NavigationBarItemBaselineLayout(
        icon = {
            Box {
                Icon(painter = painterResource(iconResId), contentDescription = label)
                when {
                    badgeDisplayMode -> Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(DesignSystemTheme.colors.feedback.error)
                    )

                    badgeCountValue != null -> Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .offset(x = 8.dp, y = (-4).dp)
                    ) { SolvatecBadges.Badge(badgeCountValue) }
                }
            }
        },
        label = { Text(text = label, style = DesignSystemTheme.typography.bodyXS, maxLines = 1) },
        iconPositionAnimationProgress = labelProgress,
    )
}

@Composable
private fun NavigationBarTransition(
    selectedContentColor: Color,
    unselectedContentColor: Color,
    selected: Boolean,
    content: @Composable (iconPositionAnimationProgress: Float) -> Unit
) {
    val iconPositionAnimationProgress by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = navigationBarAnimationSpec,
        label = ""
    )
    // One progress value drives both the colour blend and the icon position, so the two stay in
    // step.
    val color = lerp(unselectedContentColor, selectedContentColor, iconPositionAnimationProgress)
    val iconAlpha = color.alpha
    // The blended colour's alpha is moved into LocalContentAlpha and the colour is provided
    // opaque, because Material content multiplies LocalContentColor by LocalContentAlpha.
    CompositionLocalProvider(
        LocalContentColor provides color.copy(alpha = 1f),
        LocalContentAlpha provides iconAlpha
    ) {
        content(
            iconPositionAnimationProgress
        )
    }
}

@Composable
internal fun NavigationBarItemBaselineLayout(
    icon: @Composable () -> Unit,
    label: @Composable () -> Unit,
    iconPositionAnimationProgress: Float
) {
    Layout(
        {
            // These layout ids must match the lookups in the measure block, where first() throws
            // if no child has the id.
            Box(Modifier.layoutId("icon"), contentAlignment = Alignment.TopStart) { icon() }
            Box(
                Modifier
                    .layoutId("label")
                    // The label alpha will change when animating, apply graphicsLayer to parent box to
                    // avoid invalidate label each frame.
                    .alpha(iconPositionAnimationProgress),
                contentAlignment = Alignment.TopStart
            ) { label() }
        }
    ) { measurables, constraints ->
        val iconPlaceable = measurables.first { it.layoutId == "icon" }.measure(constraints)
        val labelPlaceable =
            measurables.first { it.layoutId == "label" }
                .measure(
                    // Measure with loose constraints for height as we don't want the label to take
                    // up more space than it needs
                    constraints.copy(minHeight = 0)
                )

        placeLabelAndIcon(
            labelPlaceable,
            iconPlaceable,
            constraints,
            iconPositionAnimationProgress
        )
    }
}

private fun MeasureScope.placeLabelAndIcon(
    labelPlaceable: Placeable,
    iconPlaceable: Placeable,
    constraints: Constraints,
    iconPositionAnimationProgress: Float
): MeasureResult {
    val height = constraints.maxHeight
    val labelBaseline = labelPlaceable[FirstBaseline]

    val combinedTextBaseline = combinedItemTextBaseline.roundToPx()
    // Space between the icon bottom and the label top, chosen so the label's first baseline lands
    // 12dp below the icon. Example: 12dp at density 2 is 24px; with a baseline of 20px this gives
    // 4px.
    val bottomPadding =
        combinedTextBaseline - labelBaseline

    val contentHeight =
        iconPlaceable.height +
                labelPlaceable.height + bottomPadding
    var containerHeight = height
    // Centres the icon and label stack vertically. When the content is taller than the container
    // it is clamped to 0, so the stack starts at the top instead of above it.
    val contentVerticalPadding =
        ((containerHeight - contentHeight) / 2)
            .coerceAtLeast(0)

    var iconY = contentVerticalPadding
    // Y that centres the icon on its own, used when the item is unselected.
    val centralIconY = (height - iconPlaceable.height) / 2
    var labelY = iconY + iconPlaceable.height + bottomPadding
    // The narrower of icon and label is centred within the wider one.
    val containerWidth = maxOf(labelPlaceable.width, iconPlaceable.width)
    val labelX = (containerWidth - labelPlaceable.width) / 2
    val iconX = (containerWidth - iconPlaceable.width) / 2


    // animate the icon's y position between the center and the top
    iconY += ((centralIconY - iconY) * (1 - iconPositionAnimationProgress)).roundToInt()

    // Shifts the label by the same offset as the icon (iconY started at contentVerticalPadding),
    // so the label stays a fixed distance below the icon. Example: height 100, icon 24, label 16,
    // bottomPadding 4 gives iconY 28 and labelY 56 when selected, and 38 and 66 when fully
    // unselected.
    labelY += ((centralIconY - contentVerticalPadding) * (1 - iconPositionAnimationProgress)).roundToInt()

    return layout(containerWidth, containerHeight) {
        // At progress 0 the label is fully transparent, so it is not placed at all. Only the icon
        // is laid out, centred.
        if (iconPositionAnimationProgress != 0f) {
            labelPlaceable.placeRelative(x = labelX, y = labelY)
        }

        iconPlaceable.placeRelative(x = iconX, y = iconY)
    }
}
