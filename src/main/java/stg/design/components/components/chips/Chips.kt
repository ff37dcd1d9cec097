package stg.design.components.components.chips

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import stg.design.components.components.chips.ChipSizes.Companion.big
import stg.design.components.components.chips.ChipSizes.Companion.medium
import stg.design.components.components.chips.ChipSizes.Companion.mediumPlus
import stg.design.components.components.chips.ChipSizes.Companion.small
import stg.design.sw.theme.SolvatecTheme

/**
 * Shows each text size preset, smallest first, without a click handler.
 */
@Composable
@Preview(showBackground = true, widthDp = 600, showSystemUi = true)
private fun PrimaryTextPreview() {
    SolvatecTheme {
        // The 8dp spacing keeps the chips apart so each size can be compared.
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Chip(size = small()) { Text("Chips") }
            Chip(size = medium()) { Text("Chips") }
            Chip(size = mediumPlus()) { Text("Chips") }
            Chip(size = big()) { Text("Chips") }
        }
    }
}

/**
 * Shows each size preset with only an icon, each one clickable.
 */
@Composable
@Preview(showBackground = true, widthDp = 800, showSystemUi = true)
private fun PrimaryImagePreview() {
    SolvatecTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The icon takes its size from the same preset as the chip. If the two differ, the
            // icon no longer fits that size's padding.
            Chip(onClick = {}, size = small()) {
                Icon(
                    modifier = Modifier.size(small().icon),
                    imageVector = Icons.Default.Add,
                    tint = SolvatecTheme.colors.textPrimary,
                    contentDescription = null,
                )
            }
            Chip(size = medium(), onClick = {}) {
                Icon(
                    modifier = Modifier.size(medium().icon),
                    imageVector = Icons.Default.Add,
                    tint = SolvatecTheme.colors.textPrimary,
                    contentDescription = null,
                )
            }
            Chip(size = mediumPlus(), onClick = {}) {
                Icon(
                    modifier = Modifier.size(mediumPlus().icon),
                    imageVector = Icons.Default.Add,
                    tint = SolvatecTheme.colors.textPrimary,
                    contentDescription = null,
                )
            }
            Chip(size = big(), onClick = {}) {
                Icon(
                    modifier = Modifier.size(big().icon),
                    imageVector = Icons.Default.Add,
                    tint = SolvatecTheme.colors.textPrimary,
                    contentDescription = null,
                )
            }
        }
    }
}
