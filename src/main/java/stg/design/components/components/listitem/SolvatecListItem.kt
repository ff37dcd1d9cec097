/*
 * Builds Compose list rows for the design system, each pairing a text block (title, with optional
 * subtitle and description) with a trailing or leading control or icons, coloured from
 * DesignSystemTheme. Radio lays out its text inline, while Switch, Checkbox and Icon hand their
 * text to TextTitle. No variant keeps state: the selected or checked value comes from the caller,
 * who must pass an updated value after the callback fires for the control to change. The
 * file-level OptIn covers the experimental LocalMinimumInteractiveComponentEnforcement that the
 * Radio and Checkbox variants switch off.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package stg.design.components.components.listitem

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import stg.design.components.components.checkbox.SolvatecCheckbox
import stg.design.components.components.radio_button.SolvatecRadioButton
import stg.design.components.components.switch_.SolvatecSwitch
import stg.design.theme.DesignSystemTheme

/**
 * Groups the list-item variants so call sites read as SolvatecListItem.Radio,
 * SolvatecListItem.Switch, and so on.
 */
object SolvatecListItem {

    /**
     * Makes the whole row the click target; the radio button gets a null onClick, so the row's
     * clickable is the only handler wired here, and disabling the row also greys every text line.
     */
    @Composable
    fun Radio(
        title: String,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        enabled: Boolean = true,
        description: String? = null,
        selected: Boolean = false,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = modifier.clickable(enabled = enabled, onClick = onClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the text column all leftover width, which pushes the radio button to
            // the end of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The description is placed above the title, so the visual order is description,
                // title, subtitle.
                description?.let {
                    Text(
                        text = description,
                        color = when {
                            // Disabled rows drop every text line to lowestContrast, whatever its
                            // enabled colour.
                            enabled -> DesignSystemTheme.colors.text.lowContrast
                            else -> DesignSystemTheme.colors.text.lowestContrast
                        },
                        style = DesignSystemTheme.typography.bodyS
                    )
                }
                Text(
                    text = title,
                    color = when {
                        enabled -> DesignSystemTheme.colors.text.highestContrast
                        else -> DesignSystemTheme.colors.text.lowestContrast
                    },
                    style = DesignSystemTheme.typography.bodyL
                )
                subtitle?.let {
                    Text(
                        text = subtitle,
                        color = when {
                            enabled -> DesignSystemTheme.colors.text.lowContrast
                            else -> DesignSystemTheme.colors.text.lowestContrast
                        },
                        style = DesignSystemTheme.typography.bodyS
                    )
                }
            }
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // Turning off minimum touch-target enforcement stops the button being enlarged to
                // the Material minimum, so the explicit padding alone sets its spacing.
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    SolvatecRadioButton(
                        onClick = null,
                        modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 14.dp, bottom = 20.dp),
                        checked = selected,
                        enabled = enabled,
                    )
                }
            }
        }
    }

    /**
     * Only ListItemState.DISABLE disables anything; every other state leaves the text active and
     * the switch enabled.
     */
    @Composable
    fun Switch(
        title: String,
        onClick: (Boolean) -> Unit,
        modifier: Modifier = Modifier,
        state: ListItemState = ListItemState.DEFAULT,
        subtitle: String? = null,
        description: String? = null,
        checked: Boolean = false
    ) {
        // The row itself is not clickable, so only taps on the switch reach onClick.
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextTitle(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .weight(1f),
                subtitle = subtitle,
                title = title,
                isActive = state != ListItemState.DISABLE,
                subhead = description,
            )
            SolvatecSwitch(
                checked = checked,
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 4.dp, bottom = 20.dp),
                onCheckedChange = { onClick(checked) },
                enabled = state != ListItemState.DISABLE
            )
        }
    }

    /**
     * A null onClick hides the checkbox entirely and leaves the row inert, giving a text-only row.
     */
    @Composable
    fun Checkbox(
        title: String,
        onClick: ((Boolean) -> Unit)?,
        modifier: Modifier = Modifier,
        subtitle: String? = null,
        description: String? = null,
        isChecked: Boolean = false,
        error: Boolean = false
    ) {
        // The clickable is added only when a callback exists, because a null onClick cannot be
        // invoked.
        Row(
            modifier = if (onClick != null) {
                modifier
                    .fillMaxWidth()
                    .clickable(onClick = { onClick(isChecked) })
            } else {
                modifier.fillMaxWidth()
            },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unlike Radio and Switch, the checkbox sits before the text, at the start of the row.
            // The row, this box and the checkbox each call onClick(isChecked), again passing the
            // pre-tap value.
            if (onClick != null) {
                Box(
                    modifier = Modifier
                        .padding(top = 16.dp, end = 16.dp, bottom = 20.dp)
                        .clickable(onClick = { onClick(isChecked) }),
                    contentAlignment = Alignment.TopStart
                ) {
                    CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                        SolvatecCheckbox(
                            checked = isChecked,
                            onCheckedChange = { onClick(isChecked) }
                        )
                    }
                }
            }
            // Called without weight or isActive, so the text takes whatever width TextTitle
            // measures to.
            TextTitle(
                title = title,
                subtitle = subtitle,
                subhead = description
            )
        }
        // The Divider is emitted after the Row into the caller's layout scope, so in a Column it
        // appears below the row rather than inside it.
        if (error) {
            Divider(color = DesignSystemTheme.colors.feedback.error)
        }
    }

    /**
     * Both icons stay clickable even with the default no-op callbacks, and neither gets a content
     * description, so screen readers get nothing for them.
     */
    @Composable
    fun Icon(
        title: String,
        modifier: Modifier = Modifier,
        startIconTint: Color = DesignSystemTheme.colors.surface.primary,
        endIconTint: Color = DesignSystemTheme.colors.surface.extraDark,
        subtitle: String? = null,
        description: String? = null,
        startIcon: Painter? = null,
        endIcon: Painter? = null,
        onStartIconClick: () -> Unit = {},
        onEndIconClick: () -> Unit = {}
    ) {
        // SpaceBetween only separates the inner group from the end icon when the caller's modifier
        // gives this row extra width; the row does not fill width by itself.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The start icon's padding and a 12dp gap are applied only when a painter is
                // supplied, so a row without it starts flush with the text.
                startIcon?.let { icon ->
                    Icon(
                        modifier = Modifier
                            .padding(top = 16.dp, end = 12.dp, bottom = 24.dp)
                            .clickable(onClick = onStartIconClick),
                        painter = icon,
                        contentDescription = null,
                        tint = startIconTint
                    )
                }
                TextTitle(
                    title = title,
                    subtitle = subtitle,
                    subhead = description,
                    isParagraph = true
                )
            }
            // The end icon has no padding, so its spacing comes entirely from the caller's
            // modifier and the SpaceBetween arrangement.
            endIcon?.let { icon ->
                Icon(
                    modifier = Modifier.clickable(onClick = onEndIconClick),
                    painter = icon,
                    contentDescription = null,
                    tint = endIconTint
                )
            }
        }
    }
}
