/*
 * Builds the train filter dialog in Jetpack Compose. FilterUI owns two flags, one for visibility
 * and one for whether apply was chosen. It slides the content in once the dialog is composed, and
 * after the exit slide it dispatches either Apply with an analytics event or Close to the
 * component. FilterView puts tabs over a two-page pager of settings and sorting, with close and
 * apply buttons below. SettingsView stacks the travel policy, price, departure, arrival and car
 * type sections and skips the range sections that have nothing to choose. Slider sections keep
 * local state for live labels while dragging and report only the changed bounds when the drag
 * ends.
 */
package com.solvatec.feature.train_filter.internal

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.feature.train_filter.TrainFilterAnalytics
import com.solvatec.feature.train_filter.internal.feature.FilterMsg
import kotlinx.coroutines.delay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.presentation.entities.train.Sorting
import com.solvatec.core.presentation.entities.train.Tab
import com.solvatec.feature.train_filter.internal.feature.FilterViewState
import com.solvatec.feature.train_filter.internal.feature.TypeCleaner
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.feature.train_filter.R
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.components.SliderConfiguration
import com.solvatec.core.design_system.components.SolvatecRangeSlider
import com.solvatec.core.design_system.components.Spacer
import stg.datetime.calendar.kalendar
import stg.datetime.calendar.timeOfHour2
import stg.datetime.calendar.timeOfMinute
import kotlin.time.Duration.Companion.minutes
import androidx.compose.ui.draw.drawWithContent
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import stg.datetime.calendar.dateDayShortOfMonthShort
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import com.solvatec.core.design_system.common.primary
import com.solvatec.feature.train_filter.internal.feature.Checkable
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt
import kotlin.time.ExperimentalTime
import com.solvatec.core.design_system.common.button2

/**
 * Hosts the filter in a full-width dialog and turns visibility changes into component messages.
 * Closing always goes through the visibility flag. Setting it false starts the 300 ms exit slide,
 * and the keyed effect below waits that long before dispatching, so the dialog is not removed in
 * the middle of the animation.
 */
@Composable
internal fun FilterUI(component: Component) {

    // Collected as Compose state, so each new filter state recomposes the content; the State
    // object itself is handed to FilterContent rather than its current value.
    val state = component.state.collectAsState()
    val screenHeightDp = LocalConfiguration.current.screenHeightDp.dp
    // The screen height in pixels is used as the slide offset, so the content starts and ends
    // fully below the visible area.
    val screenHeightPx = with(LocalDensity.current) { screenHeightDp.roundToPx() }

    // Both flags are passed to FilterContent as mutable state, so the content can ask to close or
    // apply by writing to them.
    val isVisible = remember { mutableStateOf(false) }
    val isApplyClicked = remember { mutableStateOf(false) }

    // Keyed on both flags, so any change cancels the running coroutine, including its pending
    // delay, and starts it again. On first composition both flags are false, so this run would
    // dispatch Close after 300 ms; it is cancelled because the effect inside the dialog flips
    // visibility to true first.
    LaunchedEffect(isVisible.value, isApplyClicked.value) {
        // Gives the exit animation time to finish before applying or closing.
        delay(300)
        // Apply takes precedence over a plain close. Hidden with the apply flag set dispatches
        // Apply and then the FilterApplied event, in that order; hidden without it dispatches
        // Close. While visible, nothing is sent.
        if (!isVisible.value && isApplyClicked.value) {
            component.dispatch(FilterMsg.Apply)
            component.dispatch(
                FilterMsg.ProcessAnalyticEvent(event = TrainFilterAnalytics.FilterApplied)
            )
        } else if (!isVisible.value) {
            component.dispatch(FilterMsg.Close)
        }
    }

    // Fires Opened each time visibility becomes true, and not for the initial false value.
    LaunchedEffect(isVisible.value) {
        if (isVisible.value) {
            component.dispatch(FilterMsg.ProcessAnalyticEvent(event = TrainFilterAnalytics.Opened))
        }
    }

    // A back press reaches onDismissRequest, while taps outside are ignored; either way, leaving
    // goes through the visibility flag. Turning off the platform default width lets the content
    // span the screen.
    Dialog(
        onDismissRequest = { isVisible.value = false }, properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Enter waits 200 ms and then slides up over 300 ms; exit starts at once and takes 300 ms,
        // which matches the delay in the effect above.
        AnimatedVisibility(
            visible = isVisible.value,
            enter = slideInVertically(
                animationSpec = tween(durationMillis = 300, delayMillis = 200),
                initialOffsetY = { screenHeightPx }
            ),
            exit = slideOutVertically(
                animationSpec = tween(durationMillis = 300, delayMillis = 0),
                targetOffsetY = { screenHeightPx }
            )
        ) {
            FilterContent(
                component = component,
                state = state,
                visible = isVisible,
                apply = isApplyClicked
            )
        }
        // Runs once after the dialog content is first composed. Flipping visibility here, instead
        // of starting it as true, is what makes AnimatedVisibility play the enter slide.
        LaunchedEffect(Unit) {
            isVisible.value = true
        }
    }
}

// Filter screen: tabs with a pager of settings/sorting pages and the close/apply buttons below.
@Composable
internal fun FilterView(
    state: FilterViewState,
    onSelectTravelPolicyType: (travelPolicyType: String) -> Unit,
    onSelectMinPriceTickets: (minPriceTickets: Float) -> Unit,
    onSelectMaxPriceTickets: (maxPriceTickets: Float) -> Unit,
    onSelectMinDepartureTime: (minDepartureTime: Int) -> Unit,
    onSelectMaxDepartureTime: (maxDepartureTime: Int) -> Unit,
    onSelectMinArrivalTime: (minArrivalTime: Int) -> Unit,
    onSelectMaxArrivalTime: (maxArrivalTime: Int) -> Unit,
    onSelectType: (type: String) -> Unit,
    onClearSelect: (type: TypeCleaner) -> Unit,
    onSelectSorting: (sorting: Sorting) -> Unit,
    onClose: () -> Unit,
    onApply: () -> Unit,
) {
    // Starts on page 0, and the same pager state is given to both the tabs and the pager.
    val pagerState = rememberPagerState(0)

    Box(modifier = Modifier.fillMaxSize()) {
        // The empty click handler makes the column consume taps itself without acting on them.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {}
        ) {
            // Tab labels come from the second element of each pair; the first element picks the
            // page content below.
            SolvatecTabs(
                modifier = Modifier.padding(vertical = 6.dp, horizontal = 0.dp),
                items = state.tabs.map { it.second },
                pagerState = pagerState
            )

            // The page count is fixed at 2 and each page indexes state.tabs by position, so tabs
            // needs at least two entries. The view for each page is chosen by the tab enum, not by
            // the index. A non-filling weight lets the pager shrink to its content while taking no
            // more than the space left above the buttons.
            HorizontalPager(
                count = 2,
                modifier = Modifier.fillMaxWidth().weight(1f, false),
                state = pagerState,
                verticalAlignment = Alignment.Top
            ) { page ->
                when (state.tabs[page].first) {
                    // The settings page gets every filter callback except sorting, which goes to
                    // the sorting page together with the same state.
                    Tab.SETTINGS -> SettingsView(
                        state,
                        onSelectTravelPolicyType,
                        onSelectMinPriceTickets,
                        onSelectMaxPriceTickets,
                        onSelectMinDepartureTime,
                        onSelectMaxDepartureTime,
                        onSelectMinArrivalTime,
                        onSelectMaxArrivalTime,
                        onSelectType,
                        onClearSelect
                    )
                    Tab.SORTING -> SortingView(state, onSelectSorting)
                }
            }

            // Both buttons have weight 1, so they split the row width equally around the 20 dp
            // gap. They only forward to the close and apply callbacks, and their texts are literal
            // strings rather than resources.
            Row(
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                SolvatecOutlinedButton(
                    onClick = onClose,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Close")
                }

                Spacer(modifier = Modifier.width(20.dp))

                SolvatecUnelevatedButton(
                    onClick = onApply,
                    modifier = Modifier.weight(1f)
                ) {
                    Text(text = "Apply")
                }
            }
        }
    }
}

// The settings screen that stacks the filter sections in one vertically scrolling column.
@Composable
internal fun SettingsView(
    filterState: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectType: (String)-> Unit,
    onClearSelect: (TypeCleaner)-> Unit

) {
    // The whole column scrolls as one, so every section adds its full height and the car type list
    // at the bottom extends the scroll instead of scrolling on its own.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Hidden when there are no policies or when the state marks travel policy as banned.
        if(filterState.travelPolicy.isNotEmpty() && !filterState.travelPolicyBan){
            TravelPolicyView(
                filterState = filterState,
                onSelectTravelPolicyType = onSelectTravelPolicyType
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Each range section appears only when its bounds differ, because equal bounds leave
        // nothing to choose; the section's 16 dp gap is skipped along with it.
        if(filterState.maxPriceTicket != filterState.minPriceTicket){
            PriceView(
                filterState = filterState,
                onSelectMinPriceTickets = onSelectMinPriceTickets,
                onSelectMaxPriceTickets = onSelectMaxPriceTickets
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        if(filterState.minDepartureTime != filterState.maxDepartureTime){
            DepartureView(
                filterState = filterState,
                onSelectMinDepartureTime = onSelectMinDepartureTime,
                onSelectMaxDepartureTime = onSelectMaxDepartureTime
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        if(filterState.minArrivalTime != filterState.maxArrivalTime) {
            ArrivalView(
                filterState = filterState,
                onSelectMinArrivalTime = onSelectMinArrivalTime,
                onSelectMaxArrivalTime = onSelectMaxArrivalTime
            )
            Spacer(modifier = Modifier.height(16.dp))
        }
        // Car types are always shown, even for an empty list, since the title and the clear button
        // do not depend on it.
        TypesView(
            filterState = filterState,
            onSelectType = onSelectType,
            onClearSelect = onClearSelect
        )
    }
}

// Travel policy section: a column of selectable rows, each with a label and a
// toggle icon, with dividers between entries.
@Composable
internal fun TravelPolicyView(filterState: FilterViewState, onSelectTravelPolicyType: (String) -> Unit){
    // Each pair holds the label first and, second, the value that is compared with the current
    // selection and sent when chosen.
    Column(verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
        Text(stringResource(R.string.train_filter_travel_policy), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h3)
        Spacer(Modifier.height(4.dp))
        // Tapping anywhere on the row or on the toggle sends the same value, so both paths select
        // that policy.
        filterState.travelPolicy.forEach{ pair ->// Iterate over the list
            Row(
                Modifier.height(64.dp).padding(vertical = 2.dp).clickable(onClick = {
                    onSelectTravelPolicyType(pair.second)
                })
                ,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
            ){
                Row(horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.Top) {
                    //Text 1
                    Text(pair.first, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h6)
                }
                // Filling the remaining width with end arrangement pushes the 12 dp toggle to the
                // right edge.
                Row(Modifier.fillMaxWidth(),
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.End,
                    verticalAlignment = androidx.compose.ui.Alignment.Top) {
                    //Toggle button
                    IconToggleButton(
                        checked=pair.second == filterState.selected.travelPolicy,
                        onCheckedChange = { _ ->
                                onSelectTravelPolicyType(pair.second)
                        },
                        Modifier.size(12.dp)) {
                        // The filled or outlined drawable and the accent or icon tint both follow
                        // the same equality check as the toggle's checked flag.
                        val image =
                            if(pair.second == filterState.selected.travelPolicy){
                                painterResource(R.drawable.ellipse_29)
                            }else{
                                painterResource(R.drawable.ellipse_30)
                            }
                        val color =
                            if(pair.second == filterState.selected.travelPolicy){
                                SolvatecTheme.colors.accent
                            }else{
                                SolvatecTheme.colors.icons
                            }
                        Icon(
                            painter = image,
                            contentDescription = null,
                            tint =  color
                        )
                    }
                }
            }
            // indexOf returns the first equal pair, so the divider test uses that position; with
            // distinct pairs, a divider follows every entry except the last.
            if(filterState.travelPolicy.indexOf(pair) < filterState.travelPolicy.lastIndex) {
                Divider(
                    modifier = Modifier.fillMaxWidth().height(1.dp),
                    color = SolvatecTheme.colors.stroke,
                    thickness = 1.dp,
                    startIndent = 0.dp
                )
            }
        }
    }

}

/**
 * Shows the departure window for the city as hour and minute labels above a range slider measured
 * in minutes. Minute counts are turned into calendar values by kalendar for the labels. The slider
 * is driven by the committed selection, while local state follows the drag.
 */
@OptIn(ExperimentalTime::class)
@Composable
internal fun DepartureView(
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

    // Repeats the caller's check, so the slider parts are skipped when the window is a single time
    // while the title still shows.
    if (filterState.maxDepartureTime != filterState.minDepartureTime) {
        // Slider stops every 10 minutes, with the last stop moved to the exact latest departure time
        val timeSet = (filterState.minDepartureTime..filterState.maxDepartureTime step 10).toList()
        // With minimum 360 and maximum 385, the range gives 360, 370, 380; dropping the last entry
        // and appending 385 yields 360, 370, 385.
        val newTimeSet = timeSet.subList(0, timeSet.size - 1) + filterState.maxDepartureTime
        // These survive recomposition and configuration changes and are seeded from the committed
        // selection only on first composition, so later changes to the selection do not reset
        // them.
        var minTime by rememberSaveable {
            mutableStateOf(filterState.selected.minDepartureTime)
        }
        var maxTime by rememberSaveable {
            mutableStateOf(filterState.selected.maxDepartureTime)
        }

        // Calendar forms of the same minute values, used only by the hour and minute labels below.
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
            // The labels read the drag-time calendars, so they move with the thumbs before
            // anything is committed.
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

        // Called during the drag; it updates only local state, so nothing reaches the component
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
                // If both thumbs end where they started, no callback fires; if both moved, the
                // minimum is reported before the maximum.
                onSelectMinDepartureTime(startValue)
            }
            if (endValue != filterState.selected.maxDepartureTime) {
                onSelectMaxDepartureTime(endValue)
            }
        }
        // Thumb positions come from the committed selection rather than from the local drag state,
        // and the stop list is newTimeSet.
        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            selectedMinValue = filterState.selected.minDepartureTime,
            selectedMaxValue = filterState.selected.maxDepartureTime,
            steps = newTimeSet,
            onValueChange = onRangeChange,
            onValueChangeFinished = onRangeChangeFinished,
            configuration = SliderConfiguration(
                currentDensity = LocalDensity.current,
                activeTrackColor = SolvatecTheme.colors.tertiary,
                inactiveTrackColor = SolvatecTheme.colors.accent,
                thumbColor = SolvatecTheme.colors.accent
            )
        )
        Spacer(Modifier.height(20.dp))
    }

    // This trailing gap is added whether or not the slider part is shown.
    Spacer(Modifier.height(14.dp))
}

/**
 * Shows the arrival window with a date, hour and minute for each end. The text sits on one line
 * when it fits and otherwise puts the period on a second line. A range slider in minutes follows
 * and works like the departure one.
 */
@OptIn(ExperimentalTime::class)
@Composable
internal fun ArrivalView(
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

    if (filterState.maxArrivalTime != filterState.minArrivalTime) {

        // Slider steps every 10 minutes, with the last step replaced by the exact maximum
        val timestamps = (filterState.minArrivalTime..filterState.maxArrivalTime step 10).toList()
        // lastIndex equals size minus one, so this drops the final 10-minute step just as the
        // departure list does; 600..625 becomes 600, 610, 625.
        val steps = timestamps.subList(0, timestamps.lastIndex) + filterState.maxArrivalTime

        // Seeded once from the committed selection; afterwards only the slider's change callback
        // updates them.
        var minArrivalTime by rememberSaveable {
            mutableStateOf(filterState.selected.minArrivalTime)
        }

        var maxArrivalTime by rememberSaveable {
            mutableStateOf(filterState.selected.maxArrivalTime)
        }

        // toDuration in minutes gives the same value as the minutes extension used for departure;
        // these calendars feed the period text.
        var minArrivalTimeCalendar by rememberSaveable {
            mutableStateOf(kalendar(minArrivalTime.toDuration(DurationUnit.MINUTES)))
        }

        var maxArrivalTimeCalendar by rememberSaveable {
            mutableStateOf(kalendar(maxArrivalTime.toDuration(DurationUnit.MINUTES)))
        }

        // Plain remember, so after a configuration change the text is measured again and stays
        // hidden until its first layout.
        var isLayoutSettled by remember { mutableStateOf(false) }

        val arrivalTitle = stringResource(R.string.train_filter_arrival)
        // Each end reads its date, hour and minute from its calendar; parts are joined with
        // spaces, with a dash between the two ends.
        val arrivalPeriod = minArrivalTimeCalendar.dateDayShortOfMonthShort() + " " +
                stringResource(R.string.train_filter_time_hour, minArrivalTimeCalendar.timeOfHour2()) +
                " " + stringResource(R.string.train_filter_time_minute, minArrivalTimeCalendar.timeOfMinute()) +
                " - " + maxArrivalTimeCalendar.dateDayShortOfMonthShort() + " " +
                stringResource(R.string.train_filter_time_hour, maxArrivalTimeCalendar.timeOfHour2()) +
                " " + stringResource(R.string.train_filter_time_minute, maxArrivalTimeCalendar.timeOfMinute())

        // Starts as a space. Once switched to a newline it stays that way, because text containing
        // the newline always lays out on at least two lines and the check sets the same value
        // again.
        var separator by remember { mutableStateOf(" ") }

        Text(
            text = arrivalTitle + separator + arrivalPeriod,
            // Hidden until the first layout has chosen the separator
            modifier = Modifier.drawWithContent {
                if (isLayoutSettled) drawContent()
            },
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
            onTextLayout = { textLayoutResult ->
                if (textLayoutResult.lineCount > 1) {
                    // When the single-line attempt wraps, the newline puts the title on its own
                    // line and the whole period on the next, and the text is laid out again.
                    separator = "\n"
                    isLayoutSettled = true
                } else {
                    // Both branches mark the layout as settled, so the text draws after its first
                    // measured layout whatever its line count.
                    isLayoutSettled = true
                }
            }
        )

        Spacer(Modifier.height(18.dp))

        // Same flow as departure: dragging updates the local values and calendars, and on release
        // only the bounds that differ from the committed selection are reported, minimum first.
        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            selectedMinValue = filterState.selected.minArrivalTime,
            selectedMaxValue = filterState.selected.maxArrivalTime,
            steps = steps,
            onValueChange = { min, max ->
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
            configuration = SliderConfiguration(
                currentDensity = LocalDensity.current,
                inactiveTrackColor = SolvatecTheme.colors.accent,
                activeTrackColor = SolvatecTheme.colors.tertiary,
                thumbColor = SolvatecTheme.colors.accent
            )
        )
    }

    Spacer(Modifier.height(14.dp))
}

/**
 * Renders the car type header with a clear button and one row per type. The Checkable subtype
 * alone decides the check mark, while the value serves both as the label and as what is sent on
 * tap.
 */
@Composable
internal fun TypesView(
    filterState: FilterViewState,
    onSelectType: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
) {

    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The non-filling weight lets the title take the space left after the clear button is
        // measured, without forcing the row any wider.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.train_filter_car_type),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3,
            )
        }
        Row(
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Clears the car type selection through the CAR_TYPE cleaner; the button uses a
            // primary background with accent content.
            TextButton(
                onClick = { onClearSelect(TypeCleaner.CAR_TYPE) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent,
                ),
            ) { ClearIcon() }
        }
    }

    Spacer(Modifier.height(4.dp))

    filterState.types.forEachIndexed { index, item ->
        val value = item.value
        // Used as an expression without else, so these two branches cover every Checkable subtype.
        val checked = when (item) {
            is Checkable.Checked -> true
            is Checkable.Unchecked -> false
        }
        // Remembered per callback and item, so a recomposition with the same pair hands ItemView
        // the same lambda instance; a new item or a new callback creates a new one.
        val action = remember(onSelectType, item) {
            { onSelectType(item.value) }
        }
        ItemView(value, checked, action)
        // Dividers go only between items, not after the last one
        if (index < filterState.types.size - 1) {
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
        }
    }

}

// A selectable filter row with its label and a check mark shown when the row is selected.
@Composable
fun ItemView(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    // The whole 64 dp row is the click target. Weights 9 and 1 give the label nine tenths of the
    // width and the check mark slot the rest.
    Row(
        modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            modifier = Modifier
                .weight(9f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h6,
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.End
        ) {
            // The slot keeps its share of the width when the row is unselected, so the label width
            // is the same either way.
            if (isSelected) {
                Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_checked), contentDescription = null)
            }
        }
    }
}

// Sorting section of the filter screen: lists the sort options and marks the selected one.
@Composable
internal fun SortingView(filterState: FilterViewState, onSelectSorting: (Sorting) -> Unit) {

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each pair holds the Sorting value first and its label second; tapping the row or its
            // toggle sends the value.
            filterState.sorting.forEach {
                Row(
                    modifier = Modifier
                        .height(68.dp)
                        .fillMaxWidth()
                        .clickable {
                            onSelectSorting(it.first)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        Text(
                            text = it.second,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                    }
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End
                    ) {
                        IconToggleButton(
                            checked = it.first == filterState.selected.sorting,
                            onCheckedChange = { _ ->
                                onSelectSorting(it.first)
                            },
                            Modifier.size(12.dp),
                            content = {
                                Icon(
                                    painter = painterResource(id = if (it.first == filterState.selected.sorting) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (it.first == filterState.selected.sorting) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                                )
                            }
                        )
                    }
                }

                // Same divider rule as the travel policy list: indexOf finds the first equal pair,
                // so with distinct pairs only the last one has no divider after it.
                if (filterState.sorting.indexOf(it) < filterState.sorting.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                }
            }
        }
    }

}

/**
 * Ticks run from minPriceTicket (truncated) to maxPriceTicket (rounded) in steps of 150, and the
 * last step is swapped for the rounded maximum. For example, 1000..1460 gives 1000, 1150, 1300,
 * 1450, which becomes 1000, 1150, 1300, 1460. maxPriceTicket must not be below minPriceTicket,
 * because an empty range leaves the rounded maximum as the only tick.
 */
@Composable
internal fun PriceView(
    filterState: FilterViewState,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
) {
    // The last step is replaced with the exact maximum price, unless it is the only step
    val ticks = (filterState.minPriceTicket.toInt()..(filterState.maxPriceTicket.roundToInt()))
        .step(150)
        .toList()
        .let { (if (it.size > 1) it.subList(0, it.size - 1) else it) + filterState.maxPriceTicket.roundToInt() }

    // Seeded once from the committed prices and changed only by the slider during a drag, these
    // drive the labels. As floats they may carry fractions until the first drag, which sets whole
    // values.
    var minPriceValue by rememberSaveable { mutableStateOf(filterState.selected.minPrice) }
    var maxPriceValue by rememberSaveable { mutableStateOf(filterState.selected.maxPrice) }

    // The format has no fraction digits and uses a space as the grouping separator: 12345 prints
    // as 12 345, and 999.7 rounds to 1 000.
    val format = DecimalFormat("#,###", DecimalFormatSymbols(Locale.getDefault()).apply {
        groupingSeparator = ' '
    })

    Text(
        text = stringResource(R.string.train_filter_price),
        style = SolvatecTheme.typography.h3,
        color = SolvatecTheme.colors.text.primary
    )
    Spacer(Modifier.height(26.dp))
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = stringResource(R.string.train_filter_from),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(4.dp)
        Text(
            text = format.format(minPriceValue) + " ₽",
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(8.dp)
        Text(
            text = stringResource(R.string.train_filter_to),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
        Spacer(4.dp)
        Text(
            text = format.format(maxPriceValue) + " ₽",
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary
        )
    }

    Spacer(Modifier.height(18.dp))
    // The minimum is truncated and the maximum rounded, the same conversions used for the tick
    // bounds, so a committed range of 999.7 to 1459.6 appears as 999 and 1460.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = filterState.selected.minPrice.toInt(),
        selectedMaxValue = filterState.selected.maxPrice.roundToInt(),
        steps = ticks,
        onValueChange = { min, max ->
            minPriceValue = min.toFloat()
            maxPriceValue = max.toFloat()
        },
        onValueChangeFinished = { min, max ->
            if (min != filterState.selected.minPrice.toInt()) {
                // Comparisons use the same conversions, so a thumb that was not moved sends
                // nothing even when the stored price has a fraction; changed values go back as
                // whole-number floats.
                onSelectMinPriceTickets(min.toFloat())
            }
            if (max != filterState.selected.maxPrice.roundToInt()) {
                onSelectMaxPriceTickets(max.toFloat())
            }
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.accent,
            inactiveTrackColor = SolvatecTheme.colors.tertiary
        )
    )

    Spacer(Modifier.height(14.dp))
}
