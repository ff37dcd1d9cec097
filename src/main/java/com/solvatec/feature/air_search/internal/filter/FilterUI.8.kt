package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SliderConfiguration
import com.solvatec.core.design_system.components.SolvatecRangeSlider
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import kotlin.ranges.step
import kotlin.text.padStart

@Composable
fun TripTimeView(
    filterState: FilterViewState,
    onSelectMinTravelTime: (Long) -> Unit,
    onSelectMaxTravelTime: (Long) -> Unit,
) {
    // Slider stops every 5 minutes; the last stop is always the exact maximum.
    val steps = (filterState.minTripTime..filterState.maxTripTime step 5)
        .toList()
    // Requires minTripTime <= maxTripTime, otherwise steps is empty and subList(0, -1) throws. The
    // last 5-minute stop is replaced by the maximum: 60..142 gives 60, 65, …, 135, 142, so 140 is
    // dropped.
    val discreteValues = steps.subList(0, steps.size - 1) + filterState.maxTripTime
    // These hold the live drag values for the labels only. The initial values are read from
    // selected once and kept across configuration changes.
    var minTripTime by rememberSaveable { mutableStateOf(filterState.selected.minTripTime) }
    var maxTripTime by rememberSaveable { mutableStateOf(filterState.selected.maxTripTime) }
    Text(
        text = stringResource(id = R.string.air_filter_time),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary,
    )
    Spacer(modifier = Modifier.height(26.dp))
    Row {
        Text(
            text = stringResource(id = R.string.air_filter_time_from),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(4.dp)
        // Times are in minutes; 135 shows as hour 2.
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                minTripTime / 60
            ),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (minTripTime % 60).let { if (it > 9) it else "$it".padStart(length = 2, padChar = '0') }
            ),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(8.dp)
        Text(
            text = stringResource(id = R.string.air_filter_time_to),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                (maxTripTime / 60)
            ),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (maxTripTime % 60).let { if (it > 9) it else "$it".padStart(length = 2, padChar = '0') }
            ),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    // Thumb positions come from filterState.selected, not from the local drag values.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        minValue = filterState.selected.minTripTime,
        maxValue = filterState.selected.maxTripTime,
        discreteValues = discreteValues,
        onValuesChanged = { min: Long, max: Long ->
            minTripTime = min
            maxTripTime = max
        },
        onValuesChangeFinished = { min, max ->
            if (min != filterState.selected.minTripTime) {
                onSelectMinTravelTime(min)
            }
            if (max != filterState.selected.maxTripTime) {
                onSelectMaxTravelTime(max)
            }
        },
        configuration = SliderConfiguration(
            density = LocalDensity.current,
            thumbColor = SolvatecTheme.colors.accent,
            activeTrackColor = SolvatecTheme.colors.accent,
            inactiveTrackColor = SolvatecTheme.colors.tertiary,
            activeTickColor = SolvatecTheme.colors.accent,
        ),
    )
    Spacer(modifier = Modifier.height(14.dp))
}
