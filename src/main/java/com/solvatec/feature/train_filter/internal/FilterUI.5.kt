package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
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
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import stg.datetime.calendar.kalendar
import stg.datetime.calendar.timeOfHour2
import stg.datetime.calendar.timeOfMinute
import kotlin.time.Duration.Companion.minutes

/**
 * Departure times are in minutes and are passed to the callbacks as picked from the slider's value
 * set.
 */
@Composable
fun DepartureView(
    filterState: FilterViewState,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
) {
    Text(
        text = stringResource(
            R.string.train_filter_departure_station,
            filterState.departureCity
        ),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary
    )

    Spacer(Modifier.height(26.dp))

    // With equal bounds there is nothing to choose, so the header and slider are skipped and only
    // the title and bottom spacing show.
    if (filterState.maxDepartureTime != filterState.minDepartureTime) {
        // Slider stops every 10 minutes, with the last stop moved to the exact latest departure time
        val timeSet = (filterState.minDepartureTime..filterState.maxDepartureTime step 10).toList()
        // Last stop is swapped for the exact maximum, e.g. min 300, max 325 gives 300, 310, 320,
        // which becomes 300, 310, 325. When the span is a multiple of 10 the swap changes nothing.
        val newTimeSet = timeSet.subList(0, timeSet.size - 1) + filterState.maxDepartureTime
        // Seeded once from the selected filter and kept across recreation. Later changes to
        // filterState.selected do not reset these values.
        var minTime by rememberSaveable {
            mutableStateOf(filterState.selected.minDepartureTime)
        }
        var maxTime by rememberSaveable {
            mutableStateOf(filterState.selected.maxDepartureTime)
        }

        // Formatted copy of minTime for the header, rebuilt in onRangeChange so the hour and
        // minute text follow the thumb while dragging.
        var minKalendar by rememberSaveable {
            mutableStateOf(
                kalendar(minTime.minutes)
            )
        }

        var maxKalendar by rememberSaveable {
            mutableStateOf(
                kalendar(maxTime.minutes)
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.train_filter_departure),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(4.dp)
            Text(
                text = stringResource(
                    R.string.train_filter_time_hour, minKalendar.timeOfHour2()
                ),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(2.dp)
            Text(
                text = stringResource(
                    R.string.train_filter_time_minute, minKalendar.timeOfMinute()
                ),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(4.dp)
            Text(
                text = "-",
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(4.dp)
            Text(
                text = stringResource(
                    R.string.train_filter_time_hour, maxKalendar.timeOfHour2()
                ),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
            Spacer(2.dp)
            Text(
                text = stringResource(
                    R.string.train_filter_time_minute, maxKalendar.timeOfMinute()
                ),
                style = SolvatecTheme.typography.h5,
                color = SolvatecTheme.colors.text.primary
            )
        }

        Spacer(Modifier.height(18.dp))

        // Runs on every drag step and only updates local display state. Nothing is reported upward
        // until the drag finishes.
        val onRangeChange = { startValue: Int, endValue: Int ->
            minTime = startValue
            maxTime = endValue
            minKalendar = kalendar(startValue.minutes)
            maxKalendar = kalendar(endValue.minutes)
        }
        // Only reports the bounds that actually changed
        val onRangeChangeFinished = { startValue: Int, endValue: Int ->
            if (startValue != filterState.selected.minDepartureTime) {
                onSelectMinDepartureTime(startValue)
            }
            if (endValue != filterState.selected.maxDepartureTime) {
                onSelectMaxDepartureTime(endValue)
            }
        }
        // Thumb positions come from filterState.selected, while the header reads the local state
        // updated during the drag.
        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            startValue = filterState.selected.minDepartureTime,
            endValue = filterState.selected.maxDepartureTime,
            valueSet = newTimeSet,
            onRangeChange = onRangeChange,
            onRangeChangeFinished = onRangeChangeFinished,
            configuration = SliderConfiguration(
                density = LocalDensity.current,
                activeTrackColor = SolvatecTheme.colors.tertiary,
                inactiveTrackColor = SolvatecTheme.colors.accent,
                thumbColor = SolvatecTheme.colors.accent,
                labelBackgroundColor = SolvatecTheme.colors.accent
            )
        )
        Spacer(Modifier.height(20.dp))
    }

    // Always drawn, so spacing below the title stays the same when the slider is hidden.
    Spacer(Modifier.height(14.dp))
}
