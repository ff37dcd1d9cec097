/*
 * Builds tappable selection rows that pair a radio button or checkbox with a one-line text label,
 * so the row can take the tap instead of the small control. Each composable lays out a Row at
 * least 40dp tall with 12dp between control and label. The Row gets a click handler only when
 * onClick is non-null. The label colour switches between highest- and lowest-contrast text
 * according to enabled. The AnnotatedString overload differs only in accepting styled text and a
 * caller-chosen maxLines.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package stg.design.components.components.selection

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import stg.design.components.components.checkbox.SolvatecCheckbox
import stg.design.components.components.radio_button.SolvatecRadioButton
import stg.design.theme.DesignSystemTheme

/**
 * Holds no state; each call's look depends only on its arguments and the current
 * DesignSystemTheme.
 */
object SolvatecSelection {

    @Composable
    fun Radio(
        text: String,
        selected: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier = Modifier,
        enabled: Boolean = true
    ) {
        // With a null onClick the row is not clickable at all. With a non-null onClick and enabled
        // false, clickable stays attached but ignores taps.
        Row(
            modifier = modifier
                .heightIn(min = 40.dp)
                .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Turning off minimum interactive size enforcement keeps the control from being padded
            // out to the Material touch-target size, so it sits at its drawn size inside the row.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                SolvatecRadioButton(null, checked = selected, enabled = enabled)
            }
            // weight(1f, fill = false) lets the label shrink to whatever width the control and
            // spacing leave, without stretching when the text is short. A label too long for that
            // width is cut with an ellipsis rather than pushing the control out of the row.
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = if (enabled)
                    DesignSystemTheme.colors.text.highestContrast
                else
                    DesignSystemTheme.colors.text.lowestContrast,
                overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
                style = DesignSystemTheme.typography.bodyL
            )
        }
    }

    @Composable
    fun Checkbox(
        text: String,
        checked: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier = Modifier,
        enabled: Boolean = true
    ) {
        Row(
            modifier = modifier
                .heightIn(min = 40.dp)
                .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox's tap area is kept at its drawn size in the same way as the radio
            // button above.
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                SolvatecCheckbox(null, checked = checked, enabled = enabled)
            }
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = if (enabled)
                    DesignSystemTheme.colors.text.highestContrast
                else
                    DesignSystemTheme.colors.text.lowestContrast,
                overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1,
                style = DesignSystemTheme.typography.bodyL
            )
        }
    }

    /**
     * Takes an AnnotatedString so parts of the label can carry their own spans. The default
     * maxLines of 1 matches the String overload.
     */
    @Composable
    fun Checkbox(
        text: AnnotatedString,
        checked: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier = Modifier,
        maxLines: Int = 1,
        enabled: Boolean = true
    ) {
        Row(
            modifier = modifier
                .heightIn(min = 40.dp)
                .then(if (onClick != null) Modifier.clickable(enabled = enabled, onClick = onClick) else Modifier),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                SolvatecCheckbox(null, checked = checked, enabled = enabled)
            }
            Text(
                text = text,
                modifier = Modifier.weight(1f, fill = false),
                color = if (enabled)
                    DesignSystemTheme.colors.text.highestContrast
                else
                    DesignSystemTheme.colors.text.lowestContrast,
                overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = maxLines,
                style = DesignSystemTheme.typography.bodyL
            )
        }
    }
}
