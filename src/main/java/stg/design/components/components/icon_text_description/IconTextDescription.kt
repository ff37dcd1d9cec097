/*
 * Renders a list-style row: an optional leading icon beside a title, optional small texts above
 * and below, an optional trailing icon that can be tapped, and an optional divider underneath. The
 * String overload wraps the title in an AnnotatedString and passes every argument unchanged to the
 * AnnotatedString overload, which does all the layout. Default icon tints are read from
 * DesignSystemTheme colors at call time.
 */
package stg.design.components.components.icon_text_description

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

/**
 * Lets callers with a plain title get the same layout as a styled title, with no spans applied.
 */
@Composable
fun IconTextDescription(
    title: String,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    topText: String? = null,
    bottomText: String? = null,
    trailingPainter: Painter? = null,
    onTrailingClick: (() -> Unit)? = null,
    showDivider: Boolean = false,
    useParagraphStyle: Boolean = false,
    startIconTint: Color = DesignSystemTheme.colors.surface.dark,
    endIconTint: Color = DesignSystemTheme.colors.surface.extraDark
) {
    IconTextDescription(
        title = AnnotatedString(title),
        modifier = modifier,
        painter = painter,
        topText = topText,
        bottomText = bottomText,
        trailingPainter = trailingPainter,
        onTrailingClick = onTrailingClick,
        showDivider = showDivider,
        useParagraphStyle = useParagraphStyle,
        startIconTint = startIconTint,
        endIconTint = endIconTint
    )
}

@Composable
fun IconTextDescription(
    title: AnnotatedString,
    modifier: Modifier = Modifier,
    painter: Painter? = null,
    topText: String? = null,
    bottomText: String? = null,
    trailingPainter: Painter? = null,
    onTrailingClick: (() -> Unit)? = null,
    showDivider: Boolean = false,
    useParagraphStyle: Boolean = false,
    startIconTint: Color = DesignSystemTheme.colors.surface.dark,
    endIconTint: Color = DesignSystemTheme.colors.surface.extraDark
) {
    // The outer Column stacks the content row above the optional divider, and the caller's
    // modifier applies to the whole component.
    Column(modifier) {
        Row {
            // weight(1f) gives the text column all the width left after the spacer and trailing
            // icon, so long text wraps instead of pushing the icon out of the row.
            Column(Modifier.weight(1f)) {
                if (topText != null) {
                    // The 32dp start padding equals the 24dp leading icon plus its 8dp spacer, so
                    // the top text lines up with the title rather than the icon; with no icon it
                    // starts flush at 0dp.
                    Text(
                        modifier = Modifier.padding(start = if (painter != null) 32.dp else 0.dp),
                        text = topText,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                }

                Row {
                    if (painter != null) {
                        Icon(
                            modifier = Modifier.height(24.dp).width(24.dp),
                            painter = painter,
                            contentDescription = null,
                            tint = startIconTint
                        )

                        Spacer(8.dp)
                    }

                    // Centred vertically so a one-line title sits level with the 24dp icon beside
                    // it.
                    Text(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = title,
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = if (useParagraphStyle) {
                            DesignSystemTheme.typography.paragraphM
                        } else {
                            DesignSystemTheme.typography.bodyM
                        }
                    )
                }

                // Uses the same 32dp-or-0dp indent as the top text, keeping both secondary lines
                // aligned with the title.
                if (bottomText != null) {
                    Text(
                        modifier = Modifier.padding(start = if (painter != null) 32.dp else 0.dp),
                        text = bottomText,
                        color = DesignSystemTheme.colors.text.lowContrast,
                        style = DesignSystemTheme.typography.bodyS
                    )
                }
            }

            // This spacer is added even without a trailing icon, so the text column always stops
            // 8dp short of the row's end.
            Spacer(8.dp)

            if (trailingPainter != null) {
                // With no callback, clickable gets enabled = false, so the icon does not react to
                // taps; the empty lambda only fills the non-null onClick parameter.
                val isClickable = onTrailingClick != null

                Icon(
                    modifier = Modifier.height(24.dp).width(24.dp).align(Alignment.CenterVertically)
                        .clickable(enabled = isClickable, onClick = onTrailingClick ?: {}),
                    painter = trailingPainter,
                    contentDescription = null,
                    tint = endIconTint
                )
            }
        }

        // The 12dp gap and full-width divider are added below the whole row only when showDivider
        // is true.
        if (showDivider) {
            Spacer(12.dp)
            SolvatecOthers.Divider(Modifier.fillMaxWidth())
        }
    }
}

/**
 * Passes no icons, so the preview shows the top and bottom texts with 0dp indent, plus the
 * divider.
 */
@Preview(showSystemUi = true)
@Composable
private fun IconTextDescriptionPreview() {
    SolvatecTheme {
        IconTextDescription(
            title = "Title",
            topText = "Top text",
            bottomText = "Bottom text",
            showDivider = true
        )
    }
}
