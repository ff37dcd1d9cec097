/*
 * Private composables that render SolvatecListSelect components inside SolvatecTheme with fixed
 * sample strings and no-op callbacks. CounterPreview stacks the single-line and two-line counters,
 * and OptionsPreview shows one options section.
 */
package stg.design.components.components.list_select

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme

@Composable
private fun CounterPreview() =
    SolvatecTheme {
        // The two counters sit one above the other with a 12.dp gap.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Empty click lambdas leave value fixed at "10"; the buttons do not change it.
            SolvatecListSelect.Counter(
                value = "10",
                onIncrementClick = { },
                onDecrementClick = { },
            )
            // The two-line variant takes a title and subtitle in place of value.
            SolvatecListSelect.TwoLinedCounter(
                title = "10",
                subtitle = "measure",
                onIncrementClick = { },
                onDecrementClick = { },
            )
        }
    }

/**
 * Sets every text field and turns on the divider, so the whole options section shows.
 */
@Composable
private fun OptionsPreview() =
    SolvatecTheme {
        // The counter buttons do nothing here, so the counter stays at "1".
        SolvatecListSelect.OptionsSection(
            counter = "1",
            showDivider = true,
            onDecrementCounterClick = { },
            onIncrementCounterClick = { },
            title = "Item",
            actionText = "Button",
            subtitle = "Subtitle",
            note = "Description",
        )
    }
