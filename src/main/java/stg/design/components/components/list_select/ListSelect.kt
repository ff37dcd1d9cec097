package stg.design.components.components.list_select

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import stg.design.sw.theme.SolvatecTheme

@Composable
private fun CounterPreview() =
    SolvatecTheme {
        // spacedBy adds 12dp only between the two counters, not before the first or after the
        // last.
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Empty click lambdas leave label fixed at "10"; the buttons do not change it.
            SolvatecListSelect.Counter(
                label = "10",
                onIncrementButtonClick = { },
                onDecrementButtonClick = { },
            )
            SolvatecListSelect.TwoLinedCounter(
                label = "10",
                subtitle = "measure",
                onIncrementButtonClick = { },
                onDecrementButtonClick = { },
            )
        }
    }

@Composable
private fun OptionsPreview() =
    SolvatecTheme {
        // optionsVisible is a fixed true and onVisibleToggleClick does nothing, so the toggle
        // cannot hide the options here.
        SolvatecListSelect.OptionsSection(
            title = "1",
            optionsVisible = true,
            onVisibleToggleClick = { },
            onAddButtonClick = { },
            enabled = true,
            editable = true,
            button = "Button",
            subtitle = "Subtitle",
            item = "Item",
            text = "Description",
            optionsContent = {},
        )
    }
