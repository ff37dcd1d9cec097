/*
 * Shows one title string as text in the theme's small subtitle style and highest-contrast text
 * color.
 */
package stg.design.components.components.informers

import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import stg.design.theme.DesignSystemTheme

@Composable
internal fun SolvatecInformersNotificationTitle(title: String) {
    Text(
        text = title,
        style = DesignSystemTheme.typography.subtitleS,
        color = DesignSystemTheme.colors.text.highestContrast,
    )
}
