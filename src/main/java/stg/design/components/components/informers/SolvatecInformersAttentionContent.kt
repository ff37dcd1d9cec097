/*
 * Shows each string in the list as its own themed text line, stacked in a column 8 dp apart.
 */
package stg.design.components.components.informers

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import stg.design.theme.DesignSystemTheme

/**
 * The AnimatedVisibilityScope receiver limits callers to AnimatedVisibility content, though the
 * body never uses it; an empty list gives an empty column.
 */
@Composable
internal fun AnimatedVisibilityScope.SolvatecInformersAttentionContent(list: List<String>) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        list.forEach {
            Text(
                text = it,
                style = DesignSystemTheme.typography.bodyM,
                color = DesignSystemTheme.colors.text.highestContrast,
            )
        }
    }
}
