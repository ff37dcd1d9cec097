package com.solvatec.feature.air_search.internal.filter

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.Alignment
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

@Composable
fun ConnectionTimeView(
    filterState: FilterViewState,
    onSelectMinConnectionTime: (Long) -> Unit,
    onSelectMaxConnectionTime: (Long) -> Unit,
) {
    // Slider steps every 10 minutes, with the last step snapped to the maximum
    val connectionTimeRange =
        (filterState.minConnectionTime..filterState.maxConnectionTime step 10).toList().let {
            // Drops the last stepped value and appends the maximum, so the final step is always
            // the exact maximum. For example, 30..125 gives 30, 40, …, 110, 125, and 120 is
            // dropped. This needs min <= max: an empty progression makes subList(0, -1) throw.
            it.subList(0, it.size - 1) + filterState.maxConnectionTime
        }
    // Local copies follow the thumbs while dragging, so the labels update live without calling
    // back on every move.
    var minConnectionTime by rememberSaveable {
        mutableStateOf(filterState.selected.minConnectionTime)
    }
    var maxConnectionTime by rememberSaveable {
        mutableStateOf(filterState.selected.maxConnectionTime)
    }

    Text(
        text = stringResource(id = R.string.air_filter_time_connection),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(Modifier.height(26.dp))
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        Text(
            text = stringResource(id = R.string.air_filter_time_from),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        // Minutes are split into hours and a remainder, so 95 shows as hour 1 and minute 35.
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                minConnectionTime / 60
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (minConnectionTime % 60).let { if (it > 9) it else it.toString().padStart(2, '0') }
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(8.dp)
        Text(
            text = stringResource(id = R.string.air_filter_time_to),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                maxConnectionTime / 60
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (maxConnectionTime % 60).let { if (it > 9) it else it.toString().padStart(2, '0') }
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
    }
    Spacer(Modifier.height(18.dp))
    // The thumbs start from the committed selection. The local drag state only feeds the labels
    // above.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMin = filterState.selected.minConnectionTime,
        selectedMax = filterState.selected.maxConnectionTime,
        steps = connectionTimeRange,
        onRangeChange = { min, max ->
            minConnectionTime = min
            maxConnectionTime = max
        },
        onRangeSelected = { min, max ->
            if (min != filterState.selected.minConnectionTime) onSelectMinConnectionTime(min)
            if (max != filterState.selected.maxConnectionTime) onSelectMaxConnectionTime(max)
        },
        configuration = SliderConfiguration(
            density = LocalDensity.current,
            inactiveTrackColor = SolvatecTheme.colors.tertiary,
            activeTrackColor = SolvatecTheme.colors.accent,
            dotColor = SolvatecTheme.colors.accent,
            captionColor = SolvatecTheme.colors.accent
        )
    )
    Spacer(Modifier.height(14.dp))
}
