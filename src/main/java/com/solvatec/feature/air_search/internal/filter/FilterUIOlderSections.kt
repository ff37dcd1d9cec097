/*
 * Draws the range and list sections of the flight filter from a FilterViewState and sends each
 * change outward through plain callbacks, without changing the state itself. FilterView is an
 * extension on ColumnScope so that it can take a weighted share of the caller's column, and it
 * places the departure, price, duration and airline sections in that order. The price and duration
 * sections each keep a pair of saveable local values that follow the slider while it moves, and
 * they report to the caller only when a drag ends or, for price, when a field is edited. The
 * airline section keeps only an unsaved expand flag and reports the code of the tapped airline.
 */
package com.solvatec.feature.air_search.internal.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.filter.feature.FilterExternalMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterMsg
import com.solvatec.feature.air_search.internal.filter.feature.FilterViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.delay
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.entities.Connections
import com.solvatec.feature.air_search.internal.entities.Sorting
import com.solvatec.feature.air_search.internal.entities.Tab
import com.solvatec.feature.air_search.internal.filter.feature.RefundStatus
import com.solvatec.feature.air_search.internal.filter.feature.TypeCleaner
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconToggleButton
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.tertiary
import com.solvatec.core.design_system.components.SliderConfiguration
import com.solvatec.core.design_system.components.SolvatecRangeSlider
import com.solvatec.core.design_system.components.Spacer
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.math.roundToInt
import com.solvatec.feature.air_search.internal.filter.feature.Checkable
import kotlin.ranges.step
import kotlin.text.padStart
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.solvatec.core.design_system.common.body
import com.solvatec.feature.air_search.internal.filter.feature.CodeTitle
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.TextButton
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.components.SolvatecSwitch
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.runtime.State

/*
* Sections of a filter layout written against an older FilterViewState (airlines with CodeTitle,
* integer price bounds). Nothing calls them; the file stays out of the build.
*/

/**
 * Stacks the departure and arrival, price, trip duration and airline sections. Each time or price
 * callback receives the new value for one end of its range, and onSelectAirline receives the
 * tapped airline's code.
 */
@Composable
fun ColumnScope.FilterView(
    height: Dp,
    dimension: Int,
    state: FilterViewState,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectMinPrice: (Int) -> Unit,
    onSelectMaxPrice: (Int) -> Unit,
    onSelectMinTripTime: (Int) -> Unit,
    onSelectMaxTripTime: (Int) -> Unit,
    onSelectAirline: (String) -> Unit,
) {
    // weight(2f) gives this column a share of the parent's height, and verticalScroll lets the
    // sections scroll inside that share.
    Column(
        Modifier
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
            .weight(2f),
    ) {
        // Departure and arrival share one section, which receives all four time callbacks passed
        // through unchanged.
        DepartureView(
            filterState = state,
            onSelectMinDepartureTime = onSelectMinDepartureTime,
            onSelectMaxDepartureTime = onSelectMaxDepartureTime,
            onSelectMinArrivalTime = onSelectMinArrivalTime,
            onSelectMaxArrivalTime = onSelectMaxArrivalTime,
        )

        // Price comes before trip duration. Each of the two sections starts with its own 32 dp
        // spacer, so no gap is added between them here.
        PriceView(
            state = state,
            onSelectMinPrice = onSelectMinPrice,
            onSelectMaxPrice = onSelectMaxPrice,
        )

        TripDurationView(
            state = state,
            onSelectMinTripTime = onSelectMinTripTime,
            onSelectMaxTripTime = onSelectMaxTripTime,
        )

        // The airline section has no leading spacer of its own, so this 12 dp gap separates it
        // from the duration slider.
        Spacer(modifier = Modifier.height(12.dp))

        // Only the airline list and the current selection are passed, not the whole state.
        // onSelectAirline receives the code of the tapped row.
        AirlineSection(
            airlines = state.airlines,
            selectedAirline = state.selected.airline,
            onSelect = onSelectAirline,
        )
    }
}

/**
 * Shows the price range as a slider plus two text fields. The slider reports on release, while the
 * text fields report on every edit.
 */
@Composable
private fun PriceView(
    state: FilterViewState,
    onSelectMinPrice: (Int) -> Unit,
    onSelectMaxPrice: (Int) -> Unit,
) {
    // With a span over 100, the range is split into four equal steps by integer division, and the
    // maximum is added exactly. Example: 3000..10003 gives step 1750 and points 3000, 4750, 6500,
    // 8250, 10003, so the remainder of 3 falls in the last interval. A span of 100 or less gives
    // only the two ends.
    val priceItems by remember {
        derivedStateOf {
            // The test is strictly greater-than, so a span of exactly 100 still gets only the two
            // ends.
            if (state.maxPrice - state.minPrice > 100) {
                val step = (state.maxPrice - state.minPrice) / 4
                listOf(state.minPrice, state.minPrice + step, state.minPrice + step * 2, state.minPrice + step * 3, state.maxPrice)
            } else {
                // A zero span gives the same value twice, for example listOf(5000, 5000).
                listOf(state.minPrice, state.maxPrice)
            }
        }
    }

    // These are captured once on first composition and only seed the saveable state below.
    val min = remember { state.selected.minPrice }
    val max = remember { state.selected.maxPrice }
    // rememberSaveable keeps these values across recreation, so after a restore the fields show
    // the last dragged or typed values rather than a fresh copy of the selection.
    var minState by rememberSaveable { mutableStateOf(min) }
    var maxState by rememberSaveable { mutableStateOf(max) }

    // Section layout: a 32 dp gap, the budget title, the slider, then a row with the two number
    // fields and their labels.
    Spacer(modifier = Modifier.height(32.dp))
    Text(text = stringResource(R.string.air_filter_budget), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h5)
    Spacer(modifier = Modifier.height(16.dp))
    // The thumbs are placed from the selection held in state, not from minState and maxState, so a
    // typed value moves a thumb only after the caller feeds a new selection back. When a drag
    // ends, each end is reported only if it differs from the current selection, so moving one
    // thumb does not resend the value of the other.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = state.selected.minPrice,
        selectedMaxValue = state.selected.maxPrice,
        steps = priceItems,
        onValueChange = { min, max ->
            minState = min
            maxState = max
        },
        onValueChangeFinished = { min, max ->
            if (min != state.selected.minPrice) onSelectMinPrice(min)
            if (max != state.selected.maxPrice) onSelectMaxPrice(max)
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            inactiveTrackColor = SolvatecTheme.colors.text.primary,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.text.primary,
            shadowColor = SolvatecTheme.colors.text.primary,
        ),
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Each field sits in a Box with weight 1f, so the two fields split the width left over after
    // the spacers and labels. horizontalScroll lets a long number scroll sideways inside its
    // border.
    Row(verticalAlignment = Alignment.Top) {
        // The cursor brush is a gradient between two identical colors, so the cursor is one solid
        // text color. Example with a lowest price of 3000 and a selected maximum of 8000: typing
        // 4000 is reported, 2500 is only shown, and clearing the field puts the selected minimum
        // back into it.
        Box(
            Modifier
                .weight(1f)
                .border(2.dp, SolvatecTheme.colors.text.primary, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .horizontalScroll(rememberScrollState()),
        ) {
            // The field shows minState, which the slider and edits update. Each edit reports its
            // parsed value immediately when it lies between the lowest price and the selected
            // maximum. Text that is not an Int, including an empty field, is taken as the current
            // selected minimum instead.
            BasicTextField(
                cursorBrush = Brush.linearGradient(
                    colors = listOf(SolvatecTheme.colors.text.primary, SolvatecTheme.colors.text.primary),
                    start = Offset.Zero,
                    end = Offset.Zero,
                ),
                textStyle = SolvatecTheme.typography.h5.copy(
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                ),
                value = "$minState",
                onValueChange = {
                    val value = it.toIntOrNull() ?: state.selected.minPrice
                    minState = value
                    if (value in state.minPrice..state.selected.maxPrice) onSelectMinPrice(value)
                },
            )
        }
        Spacer(width = 12.dp)
        Text(text = stringResource(R.string.air_filter_should_be_till), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.body)
        Spacer(width = 12.dp)
        // Example with a selected minimum of 4000 and a highest price of 12000: typing 9000 is
        // reported, 15000 is only shown, and text that is not a number puts the selected maximum
        // back.
        Box(
            Modifier
                .weight(1f)
                .border(2.dp, SolvatecTheme.colors.text.primary, RoundedCornerShape(12.dp))
                .padding(horizontal = 8.dp, vertical = 14.dp)
                .horizontalScroll(rememberScrollState()),
        ) {
            // Same as the minimum field: edits update maxState and go to onSelectMaxPrice when
            // between the selected minimum and the highest price, and unparseable text falls back
            // to the selected maximum.
            BasicTextField(
                cursorBrush = Brush.linearGradient(
                    colors = listOf(SolvatecTheme.colors.text.primary, SolvatecTheme.colors.text.primary),
                    start = Offset.Zero,
                    end = Offset.Zero,
                ),
                textStyle = SolvatecTheme.typography.h5.copy(
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                ),
                value = "$maxState",
                onValueChange = {
                    val value = it.toIntOrNull() ?: state.selected.maxPrice
                    maxState = value
                    if (value in state.selected.minPrice..state.maxPrice) onSelectMaxPrice(value)
                },
            )
        }
        Spacer(width = 12.dp)
        Text(text = stringResource(R.string.air_filter_rub), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.body)
    }
}

/**
 * Shows the trip duration range, with labels in hours and two-digit minutes, and reports changes
 * when a drag ends.
 */
@Composable
private fun TripDurationView(
    state: FilterViewState,
    onSelectMinTripTime: (Int) -> Unit,
    onSelectMaxTripTime: (Int) -> Unit,
) {
    // remember has no key, so the points are worked out once, for the range seen on first
    // composition.
    val tripItems = remember {
        // A span of exactly TIME_STEP_MINUTES keeps both ends. Otherwise points go every 30
        // minutes, and the last one is swapped for the exact maximum. Example: 95..410 gives …,
        // 365, 410. A span under 30, other than 5, leaves a single point, the maximum.
        if (state.maxTripTime - state.minTripTime == TIME_STEP_MINUTES) {
            listOf(state.minTripTime, state.maxTripTime)
        } else {
            (state.minTripTime..state.maxTripTime step 30).toList().run {
                // subList drops the last stepped point, which is at or below maxTripTime, and the
                // exact maximum is appended in its place. When the span is a multiple of 30, the
                // dropped point already equals the maximum, so 60..120 gives 60, 90, 120 either
                // way. This needs maxTripTime >= minTripTime, because an empty progression makes
                // subList(0, -1) throw.
                subList(0, size - 1) + state.maxTripTime
            }
        }
    }
    // Seeded from the selection and kept across recreation. The labels above the slider read these
    // values, so they follow the thumbs during a drag before anything is reported.
    var minState by rememberSaveable { mutableStateOf(state.selected.minTripTime) }
    var maxState by rememberSaveable { mutableStateOf(state.selected.maxTripTime) }

    Spacer(modifier = Modifier.height(32.dp))

    // Title row: the section title, then the minimum and the maximum as hour and minute labels,
    // with a text separator between them.
    Row(verticalAlignment = Alignment.Top) {
        Text(
            text = stringResource(R.string.air_filter_flight_duration),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
        Spacer(width = 4.dp)
        // Hours come from integer division and minutes from the remainder. For example, 95 minutes
        // gives 1 for the hour label and 35 for the minute label.
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                "${minState / 60}",
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
        Spacer(width = 4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (minState % 60).formatted(),
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
        Spacer(width = 4.dp)
        Text(text = "___", color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h5)
        Spacer(width = 4.dp)
        // The maximum uses the same split, so 410 minutes gives 6 and 50.
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                "${maxState / 60}",
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
        Spacer(width = 4.dp)
        Text(
            text = stringResource(
                id = R.string.air_filter_time_minute,
                (maxState % 60).formatted(),
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5,
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    // As with the price slider, the thumbs follow the selection in state while the local values
    // drive only the labels. Each end is reported when a drag ends, and only if it changed.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = state.selected.minTripTime,
        selectedMaxValue = state.selected.maxTripTime,
        steps = tripItems,
        onValueChange = { min, max ->
            minState = min
            maxState = max
        },
        onValueChangeFinished = { min, max ->
            if (min != state.selected.minTripTime) onSelectMinTripTime(min)
            if (max != state.selected.maxTripTime) onSelectMaxTripTime(max)
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            inactiveTrackColor = SolvatecTheme.colors.text.primary,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.text.primary,
            shadowColor = SolvatecTheme.colors.text.primary,
        ),
    )
}

/**
 * Lists airlines with a show all / show less toggle that appears only when there are more than
 * five.
 */
@Composable
private fun AirlineSection(
    airlines: List<CodeTitle>,
    selectedAirline: CodeTitle,
    onSelect: (String) -> Unit,
) {
    // Plain remember, unlike rememberSaveable, is not restored, so the list starts collapsed again
    // after the activity is recreated.
    var isShowAll by remember { mutableStateOf(false) }

    // The title is drawn even when the airline list is empty. take then yields no rows and no
    // toggle appears.
    Text(
        text = stringResource(R.string.air_filter_airlines_section),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h5,
    )

    Spacer(modifier = Modifier.height(16.dp))

    // Only the first five airlines are listed until the list is expanded. When the selection
    // equals CodeTitle.DEFAULT, every row counts as selected and the checkboxes are hidden.
    airlines.take(if (isShowAll) airlines.size else 5).forEachIndexed { index, item ->
        AirlineSelectionRow(
            item = item,
            isSelected = item == selectedAirline || selectedAirline == CodeTitle.DEFAULT,
            isCheckboxVisible = selectedAirline != CodeTitle.DEFAULT,
            onClick = { onSelect(item.code) },
        )

        // Every row, the last one included, is followed by a 12 dp gap, so the toggle starts 12 dp
        // below the last airline.
        Spacer(modifier = Modifier.height(12.dp))
    }
    // The toggle is shown only when some airlines would otherwise be hidden.
    if (airlines.size > 5) {
        // Example with 8 airlines: five rows and the show-all text while collapsed, then all eight
        // rows and the show-less text after a tap. With 5 or fewer airlines, take(5) lists them
        // all and the toggle never appears.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A tap anywhere in the full-width row flips the flag, which changes how many
                    // rows take returns and also swaps the label and the chevron.
                    isShowAll = !isShowAll
                },
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center,
        ) {
            Text(
                text = stringResource(if (isShowAll) R.string.air_filter_show_less else R.string.air_filter_show_all),
                color = SolvatecTheme.colors.accent,
                style = SolvatecTheme.typography.body,
            )
            Spacer(width = 12.dp)
            // The same chevron drawable serves both states; only the rotation below differs.
            Icon(
                painter = painterResource(R.drawable.icon_chevron_down),
                modifier = Modifier
                    .size(24.dp)
                    .graphicsLayer {
                        // Flipping around the X axis turns the chevron upward while the list is
                        // expanded.
                        rotationX = if (isShowAll) 180f else 0f
                    },
                contentDescription = null,
                tint = SolvatecTheme.colors.accent,
            )
        }
    }
}

/**
 * A tappable row with the airline code over its title, preceded by a checkbox icon when
 * isCheckboxVisible is true.
 */
@Composable
private fun AirlineSelectionRow(item: CodeTitle, isSelected: Boolean, isCheckboxVisible: Boolean, onClick: () -> Unit) {
    // The whole row is the click target, checkbox and text together.
    Row(
        modifier = Modifier
            .clickable {
                onClick()
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When the checkbox is hidden its spacer is skipped too, so the text starts at the left
        // edge of the row.
        if (isCheckboxVisible) {
            // isSelected only chooses between the on and off checkbox drawables and has no other
            // effect on the row.
            Icon(
                painter = painterResource(if (isSelected) R.drawable.icon_action_check_box_on else R.drawable.icon_action_check_box_off),
                tint = Color(0xFF7F89A5),
                modifier = Modifier.size(24.dp),
                contentDescription = null,
            )
            Spacer(width = 12.dp)
        }
        // weight(1f) gives the text column the space left after the checkbox and its spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(item.code, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h5)
            Text(item.title, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.body)
        }
    }
}
