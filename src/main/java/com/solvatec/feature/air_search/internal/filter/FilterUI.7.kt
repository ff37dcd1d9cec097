package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.Checkable
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState

@Composable
fun ConnectionAirportsView(
    filterState: FilterViewState,
    onSelectConnectionAirport: (airport: String) -> Unit,
) {
    Text(text = stringResource(id = R.string.air_filter_transfer), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h3)
    Spacer(modifier = Modifier.height(4.dp))

    // Iterates by index so the divider can be skipped after the last item. An empty list shows
    // only the title and spacer.
    repeat(filterState.connectionAirports.size) { index ->
        val checkable = filterState.connectionAirports[index]
        // The click lambda is remembered per callback and item, so ItemView keeps the same
        // instance until either changes. Only Checkable.Checked items show as checked.
        ItemView(
            value = checkable.value,
            checked = checkable is Checkable.Checked,
            onClick = remember(onSelectConnectionAirport, checkable) { { onSelectConnectionAirport(checkable.value) } },
        )

        // Divider between items, not after the last one
        if (index < filterState.connectionAirports.size - 1) {
            Divider(modifier = Modifier
                .fillMaxWidth()
                .height(1.dp), color = SolvatecTheme.colors.stroke, thickness = 1.dp)
        }
    }
}
