package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.Checkable
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import com.solvatec.feature.air_search.internal.filter.feature.TypeCleaner

// Arrival-airports section of the filter screen: a row with the heading and a clear action,
// followed by one item per airport with dividers between them.
@Composable
fun ArrivalAirportsView(
    state: FilterViewState,
    onSelectArrivalAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit
) {
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Weighted children are measured after the button, so the heading gets only the width left
        // over and wraps instead of pushing the clear button out of the row; fill = false lets it
        // stay narrower when short.
        Row(
            Modifier.weight(1f, false),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // fillMaxWidth here fills only the weighted slot, not the whole row.
            Text(
                stringResource(R.string.air_filter_arrival_airport, state.arrivalCity),
                Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End,
        ) {
            // The cleaner type tells the shared handler which filter group to reset.
            TextButton(
                { onClearSelect(TypeCleaner.ARRIVAL_AIRPORTS) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent
                )
            ) {
                Text("Очистить")
            }
        }
    }
    Spacer(Modifier.height(4.dp))
    // These items are emitted as siblings with no own container, so the caller's layout stacks
    // them.
    state.arrivalAirports.forEachIndexed { index, value ->
        ItemView(
            value.value,
            value is Checkable.Checked,
            { onSelectArrivalAirports(value.value) })
        // Dividers go only between items, none after the last.
        if (index < state.arrivalAirports.lastIndex)
            Divider(
                Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
    }
}
