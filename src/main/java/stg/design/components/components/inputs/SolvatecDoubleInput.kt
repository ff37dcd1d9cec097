/*
 * Renders a bordered box with two stacked, tappable rows that show text instead of accepting
 * typing. It can also add an optional title above, an optional trailing icon and an optional
 * helper line below. DoubleInput builds the frame and passes each row's value, placeholder, icon
 * and click handler to the private SingleInput. SingleInput decides whether the value or the
 * placeholder is shown and picks the text color. isError recolors both the border and the bottom
 * text, while enabled gates every click and dims both rows.
 */
package stg.design.components.components.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemTheme

object SolvatecDoubleInput {

    /**
     * All three click callbacks are required. onEndIconClick must be passed even when endIcon is
     * null, in which case nothing can invoke it.
     */
    @Composable
    fun DoubleInput(
        firstValue: String,
        secondValue: String,
        modifier: Modifier = Modifier,
        firstTitle: String? = null,
        firstPlaceholder: String? = null,
        firstIcon: Painter? = null,
        secondPlaceholder: String? = null,
        secondIcon: Painter? = null,
        endIcon: Painter? = null,
        bottomText: String? = null,
        isError: Boolean = false,
        enabled: Boolean = true,
        onFirstClick: () -> Unit,
        onSecondClick: () -> Unit,
        onEndIconClick: () -> Unit,
    ) {
        Column(modifier) {
            // Only null skips the title. An empty string still lays out a Text plus the 6dp gap.
            if (firstTitle != null) {
                Text(
                    text = firstTitle,
                    modifier = Modifier.fillMaxWidth(),
                    color = DesignSystemTheme.colors.text.mediumContrast,
                    style = DesignSystemTheme.typography.bodyS,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(6.dp)
            }
            // Background and border use the same radius shape, so the fill and the 0.5dp outline
            // share the same corners.
            Box(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .background(
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                        color = DesignSystemTheme.colors.surface.lightest,
                    )
                    .border(
                        shape = RoundedCornerShape(DesignSystemTheme.radius.radius8),
                        width = 0.5.dp,
                        color = if (!isError) {
                            DesignSystemTheme.colors.surface.medium
                        } else {
                            DesignSystemTheme.colors.feedback.error
                        },
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                // IntrinsicSize.Min gives the row a height equal to the two 46dp rows plus the
                // divider. That lets the end icon's fillMaxHeight box span both rows and center
                // its icon between them.
                Row(
                    modifier =
                    Modifier
                        .height(IntrinsicSize.Min)
                        .padding(start = 8.dp, end = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // When firstPlaceholder is null, the fallback is firstValue. SingleInput
                        // shows the placeholder only when the value is empty, so a null
                        // placeholder with an empty value renders blank text.
                        SingleInput(
                            value = firstValue,
                            placeholder = firstPlaceholder ?: firstValue,
                            icon = firstIcon,
                            enabled = enabled,
                            modifier =
                            Modifier.clickable(
                                enabled = enabled,
                                onClick = onFirstClick,
                            ),
                        )
                        // The 32dp inset equals SingleInput's 24dp icon plus its 8dp spacer, so
                        // the divider starts under the text. It applies if either row has an icon.
                        // Without icons, 8dp matches the spacer alone.
                        SolvatecOthers.Divider(
                            Modifier.padding(
                                start =
                                if (firstIcon != null || secondIcon != null) 32.dp else 8.dp,
                                end = 8.dp,
                            ),
                        )
                        SingleInput(
                            value = secondValue,
                            placeholder = secondPlaceholder ?: secondValue,
                            icon = secondIcon,
                            enabled = enabled,
                            modifier =
                            Modifier.clickable(
                                enabled = enabled,
                                onClick = onSecondClick,
                            ),
                        )
                    }
                    // The trailing tap area exists only with an icon. Its first clickable argument
                    // is enabled, so it goes inert together with both rows.
                    if (endIcon != null) {
                        Box(
                            modifier =
                            Modifier
                                .fillMaxHeight()
                                .clickable(enabled, onClick = onEndIconClick),
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                painter = endIcon,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                                tint = DesignSystemTheme.colors.surface.extraDark,
                            )
                        }
                    }
                }
            }
            // The 4dp gap is added only with the text. Under isError, the text takes the same
            // error color as the border.
            if (bottomText != null) {
                Spacer(4.dp)
                Text(
                    text = bottomText,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (!isError) {
                        DesignSystemTheme.colors.text.mediumContrast
                    } else {
                        DesignSystemTheme.colors.feedback.error
                    },
                    style = DesignSystemTheme.typography.bodyS,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }

    @Composable
    private fun SingleInput(
        value: String,
        placeholder: String,
        icon: Painter?,
        enabled: Boolean,
        modifier: Modifier = Modifier,
    ) {
        // Keyed on value, so emptiness is recomputed only when the displayed value changes. For
        // example, "" yields true, and the placeholder is shown.
        val isEmpty = remember(value) { value.isEmpty() }
        Row(
            modifier =
            modifier
                .fillMaxWidth()
                .height(46.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (icon != null) {
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = DesignSystemTheme.colors.surface.dark,
                )
            }
            // The spacer is present even without an icon, giving the text an 8dp start offset that
            // the divider inset relies on.
            Spacer(8.dp)
            Text(
                modifier = Modifier.weight(1f),
                text = if (!isEmpty) value else placeholder,
                color = when {
                    // Branch order matters because the disabled state wins. A disabled, empty row
                    // shows its placeholder in lowestContrast rather than lowContrast.
                    !enabled -> DesignSystemTheme.colors.text.lowestContrast
                    // Only enabled, empty rows reach this branch. Rows with a value fall through
                    // to highestContrast.
                    isEmpty -> DesignSystemTheme.colors.text.lowContrast
                    else -> DesignSystemTheme.colors.text.highestContrast
                },
                style = DesignSystemTheme.typography.bodyL,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
