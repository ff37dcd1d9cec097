/*
 * A preview that places three Badge components in a row under SolvatecTheme. Each badge takes its
 * label from a string resource, all three use the positive-balance accent color, and 16 dp spacers
 * separate them.
 */
package stg.design.components.components.badges

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.R
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemTheme

@Preview
@Composable
private fun SolvatecBadgesPreview() {
    SolvatecTheme {
        // Vertical centering keeps the badges aligned if their heights differ, for example when
        // one label wraps.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // DesignSystemTheme colors are read inside SolvatecTheme's content.
            Badge(text = stringResource(id = R.string.component_badge_today), color = DesignSystemTheme.colors.accent.positiveBalance)
            // A fixed 16 dp gap separates each pair of badges, so the row is as wide as the three
            // badges plus 32 dp.
            Spacer(modifier = Modifier.width(16.dp))
            Badge(text = stringResource(id = R.string.component_badge_yesterday), color = DesignSystemTheme.colors.accent.positiveBalance)
            Spacer(modifier = Modifier.width(16.dp))
            Badge(text = stringResource(id = R.string.component_badge_overdue), color = DesignSystemTheme.colors.accent.positiveBalance)
        }
    }
}
