package com.solvatec.feature.train_filter.internal

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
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
import com.solvatec.feature.train_filter.R
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.calendar.dateDayShortOfMonthShort
import stg.datetime.calendar.kalendar
import stg.datetime.calendar.timeOfHour2
import stg.datetime.calendar.timeOfMinute

@Composable
fun ArrivalView(
    filterState: FilterViewState,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
) {

    Text(
        text = stringResource(R.string.train_filter_arrival_station, filterState.arrivalCity),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary,
    )

    Spacer(Modifier.height(26.dp))

    // The slider is shown only when there is a range. With equal bounds the steps would hold a
    // single value.
    if (filterState.maxArrivalTime != filterState.minArrivalTime) {

        // Slider steps every 10 minutes, with the last step replaced by the exact maximum
        val timestamps = (filterState.minArrivalTime..filterState.maxArrivalTime step 10).toList()
        // With min 600 and max 655 the range gives 600 to 650; dropping 650 and adding 655 leaves
        // 600, 610, 620, 630, 640, 655.
        val steps = timestamps.subList(0, timestamps.lastIndex) + filterState.maxArrivalTime

        // The initial value is read only on first composition or restore. Later changes to
        // filterState.selected do not reseed these states.
        var minArrivalTime by rememberSaveable {
            mutableStateOf(filterState.selected.minArrivalTime)
        }

        var maxArrivalTime by rememberSaveable {
            mutableStateOf(filterState.selected.maxArrivalTime)
        }

        var minArrivalTimeCalendar by rememberSaveable {
            // Times are in minutes, so they are converted to a Duration before building the
            // calendar used for the label.
            mutableStateOf(kalendar(minArrivalTime.toDuration(DurationUnit.MINUTES)))
        }

        var maxArrivalTimeCalendar by rememberSaveable {
            mutableStateOf(kalendar(maxArrivalTime.toDuration(DurationUnit.MINUTES)))
        }

        var multiLineOverflow by remember { mutableStateOf(false) }

        val arrivalTitle = stringResource(R.string.train_filter_arrival)
        val arrivalPeriod = minArrivalTimeCalendar.dateDayShortOfMonthShort() + " " +
                stringResource(R.string.train_filter_time_hour, minArrivalTimeCalendar.timeOfHour2()) +
                " " + stringResource(R.string.train_filter_time_minute, minArrivalTimeCalendar.timeOfMinute()) +
                " - " + maxArrivalTimeCalendar.dateDayShortOfMonthShort() + " " +
                stringResource(R.string.train_filter_time_hour, maxArrivalTimeCalendar.timeOfHour2()) +
                " " + stringResource(R.string.train_filter_time_minute, maxArrivalTimeCalendar.timeOfMinute())

        var separator by remember { mutableStateOf(" ") }

        Text(
            text = arrivalTitle + separator + arrivalPeriod,
            // Hidden until the first layout has chosen the separator
            modifier = Modifier.drawWithContent {
                if (multiLineOverflow) drawContent()
            },
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.lineCount > 1) {
                    separator = "\n"
                    multiLineOverflow = true
                } else {
                    multiLineOverflow = true
                }
            }
        )

        Spacer(Modifier.height(18.dp))

        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            value = filterState.selected.minArrivalTime,
            valueMax = filterState.selected.maxArrivalTime,
            steps = steps,
            onValueChanged = { min, max ->
                minArrivalTime = min
                maxArrivalTime = max
                minArrivalTimeCalendar = kalendar(min.toDuration(DurationUnit.MINUTES))
                maxArrivalTimeCalendar = kalendar(max.toDuration(DurationUnit.MINUTES))
            },
            onValueChangeFinished = { min, max ->
                if (min != filterState.selected.minArrivalTime) {
                    onSelectMinArrivalTime(min)
                }
                if (max != filterState.selected.maxArrivalTime) {
                    onSelectMaxArrivalTime(max)
                }
            },
            sliderConfiguration = SliderConfiguration(
                density = LocalDensity.current,
                trackEndColor = SolvatecTheme.colors.accent,
                trackStartColor = SolvatecTheme.colors.accent,
                trackColor = SolvatecTheme.colors.tertiary,
                thumbColor = SolvatecTheme.colors.accent
            )
        )
    }

    Spacer(Modifier.height(14.dp))
}
