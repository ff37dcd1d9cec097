/*
 * Draws a calendar's weekday header: a full-width column with a row of weekday labels read from a
 * string array resource, then a divider, spaced 8dp apart. The two private functions whose theme
 * blocks are empty draw nothing.
 */
package stg.design.components.components.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.components.components.others.SolvatecOthers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Composable
private fun CalendarPreview() {
    SolvatecTheme {

    }
}

@Composable
internal fun Header() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Each label has weight 1f, so the row splits its width evenly among however many
            // entries the array holds. Seven entries give each label one seventh of the width.
            stringArrayResource(R.array.weekdays).forEach {
                Text(
                    modifier = Modifier.weight(1f),
                    text = it,
                    style = DesignSystemTheme.typography.bodyL,
                    color = DesignSystemTheme.colors.text.lowContrast,
                    textAlign = TextAlign.Center
                )
            }
        }
        SolvatecOthers.Divider()
    }
}

@Composable
private fun HeaderPreview() {
    SolvatecTheme {

    }
}
