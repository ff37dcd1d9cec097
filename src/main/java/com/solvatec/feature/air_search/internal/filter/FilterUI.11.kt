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
import androidx.compose.ui.text.style.TextAlign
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

/**
 * Emits the header, spacer and items as siblings in the caller's layout, so they stack only when
 * the caller is a vertical container.
 */
@Composable
fun DepartureAirportsView(
    filterState: FilterViewState,
    onSelectDepartureAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Non-filling weight lets the title take only the width left after the reset button is
        // measured, so a long city name wraps instead of pushing the button off screen.
        Row(
            modifier = Modifier.weight(1f, false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                stringResource(R.string.air_filter_departure_airport, filterState.departureCity),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
        Row(modifier = Modifier, horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            TextButton(
                onClick = { onClearSelect(TypeCleaner.DEPARTURE_AIRPORTS) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent
                ),
                content = {
                    Text(
                        text = stringResource(R.string.res_reset),
                        modifier = Modifier,
                        textAlign = TextAlign.Center
                    )
                }
            )
        }
    }
    Spacer(modifier = Modifier.height(4.dp))
    for (i in filterState.departureAirports.indices) {
        val it = filterState.departureAirports[i]
        // An airport shows as selected only when its entry is Checkable.Checked; a click reports
        // the airport's value, not its index.
        ItemView(it.value, it is Checkable.Checked) {
            onSelectDepartureAirports(it.value)
        }
        // Dividers go only between items, never after the last one; an empty airport list draws no
        // items and no dividers.
        if (i < filterState.departureAirports.size - 1) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                startIndent = 0.dp
            )
        }
    }
}
