/*
 * Renders the air-search filter as a Compose dialog driven by a Store of FilterViewState and
 * FilterMsg. AirFilterUI collects the store state and slides the panel up from below the screen. A
 * delayed effect turns the visible and apply flags into an Apply or Close message once the exit
 * slide has had its 300 ms. FilterView pairs a tab strip with a two-page pager (a settings page
 * that stacks every filter section, and a sorting page) above a Close and Apply button row. Each
 * section reads FilterViewState and reports choices only through its callbacks: range sections
 * keep saveable local values for their labels and call back only when the slider reports the
 * change finished with a bound that differs from the selected one, while list sections draw
 * Checkable options through ItemView with dividers between neighbours.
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.animation.AnimatedVisibilityScope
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

// Filter dialog: slides the filter content in from the bottom of the screen and, once it has
// been hidden and the exit animation had time to run, dispatches Apply or Close.
@Composable
internal fun AirFilterUI(component: Store<FilterViewState, FilterMsg>) {
    // Collecting the store's state flow as Compose State means every new FilterViewState
    // recomposes the dialog, and the value is handed down to the content as it arrives.
    val state by component.state.collectAsState()
    // The screen height is read from the configuration in dp and converted to whole pixels with
    // the current density, because the slide offsets below take pixels. For example, 800 dp at
    // density 2.75 gives 2200 px, so the panel starts and ends a full screen height below its
    // resting place.
    val config = LocalConfiguration.current
    val screenHeight = config.screenHeightDp.dp
    val screenHeightPx = with(LocalDensity.current) { screenHeight.roundToPx() }
    // Starts false so the first frame composes the dialog with the content hidden. The startup
    // effect at the end then flips it to true, which plays the enter slide instead of showing the
    // panel at once.
    val visible = remember { mutableStateOf(false) }
    // Records whether hiding should apply the filter. It travels to the visible content together
    // with visible, and the effect below reads it only once visible is false.
    val apply = remember { mutableStateOf(false) }
    // Keyed on both flags, so any change to either one cancels the pending run and starts a fresh
    // 300 ms wait. Only the pair of values that survives the whole wait decides what is
    // dispatched.
    LaunchedEffect(visible.value, apply.value) {
        // The wait matches the exit tween's 300 ms, so the message goes out after the panel has
        // slid off. It also covers opening: the first run, with visible still false, is cancelled
        // when the startup effect sets visible to true and restarts this effect, which normally
        // happens within a frame, long before the wait ends.
        delay(300L)
        // Apply takes precedence. If visible is false and apply is set, Apply is dispatched; if
        // visible is false without apply, the branch below dispatches Close. While visible is
        // true, neither branch runs and nothing is sent.
        if (!visible.value && apply.value) {
            component.dispatch(FilterExternalMsg.Apply)
        } else if (!visible.value) {
            // This branch is reached on the dismiss path, where only visible was cleared and apply
            // is still false.
            component.dispatch(FilterExternalMsg.Close)
        }
    }
    // onDismissRequest dispatches nothing itself; it only clears visible, so a dismissal goes
    // through the same exit slide and delayed Close as any other hide. Clicks outside do not
    // dismiss, while back presses keep the dialog's default behaviour. With
    // usePlatformDefaultWidth off, the content can span the full screen width.
    Dialog(
        onDismissRequest = { visible.value = false },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The enter slide waits 200 ms and then moves for 300 ms from screenHeightPx below. The
        // exit slide moves for 300 ms, with no delay, back to the same offset. Both offset lambdas
        // ignore the measured content height and return the screen height, so the panel always
        // travels from or to just past the bottom edge, whatever its own size.
        AnimatedVisibility(
            visible = visible.value,
            enter = slideInVertically(
                animationSpec = tween(
                    durationMillis = 300,
                    delayMillis = 200,
                ),
            ) { screenHeightPx },
            exit = slideOutVertically(
                animationSpec = tween(
                    durationMillis = 300,
                ),
            ) { screenHeightPx },
        ) {
            // The content receives the mutable flag holders themselves, not their current values,
            // so the panel can change the visibility and the apply choice that the dispatch effect
            // above is keyed on.
            AirFilterUIContent(component, state, visible, apply)
        }
    }
    // Runs once, when the dialog first enters composition, after the first frame has been composed
    // with the content hidden.
    LaunchedEffect(Unit) {
        // Setting visible here starts the enter slide. It also restarts the dispatch effect with
        // visible true, and that run then does nothing after its wait.
        visible.value = true
        // Because the key is Unit, the Opened analytics event is dispatched once each time this
        // composable enters composition, not on every recomposition.
        component.dispatch(FilterExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Filters.Opened))
    }
}

/**
 * A stateless layout: all data comes from state, and every user action leaves through a callback,
 * with the two buttons going straight to onClose and onApply. The pager API it uses is marked
 * experimental, so this function carries the opt-in marker, and its callers must carry it too or
 * opt in.
 */
@ExperimentalPagerApi
@Composable
internal fun FilterView(
    state: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (RefundStatus) -> Unit,
    onSelectConnections: (Connections) -> Unit,
    onSelectMinConnectionTime: (Long) -> Unit,
    onSelectMaxConnectionTime: (Long) -> Unit,
    onSelectConnectionAirport: (String) -> Unit,
    onSelectMinTripTime: (Long) -> Unit,
    onSelectMaxTripTime: (Long) -> Unit,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectCompany: (String) -> Unit,
    onSelectEnable: (Boolean) -> Unit,
    onSelectDepartureAirports: (String) -> Unit,
    onSelectArrivalAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
    onSelectSorting: (Sorting) -> Unit,
    onClose: () -> Unit,
    onApply: () -> Unit,
) {
    // Passed to both SolvatecTabs and HorizontalPager, so the tab strip and the pages work from
    // the same current page. It starts at page 0.
    val pagerState = rememberPagerState()

    // колонка фильтрации с пустым неактивным clickable
    Box(Modifier.fillMaxSize(), Alignment.TopStart) {
        // Inside the filling Box, aligned to TopStart, this Column takes the full width but only
        // the height its children need, and it is pinned to the top of the dialog.
        Column(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = false) {},
            Arrangement.Top,
            Alignment.Start,
        ) {
            // переключение tabs
            SolvatecTabs(
                Modifier.padding(vertical = 6.dp),
                state.tabs.map { it.second },
                pagerState,
            )
            // содержимое по активному tab
            HorizontalPager(
                2,
                Modifier
                    .fillMaxWidth()
                    .weight(weight = 1.0f, fill = false),
                state = pagerState,
                verticalAlignment = Alignment.Top,
            ) { page: Int ->
                when (state.tabs[page].first) {
                    // The page count is fixed at 2, and each page index looks up state.tabs, so
                    // tabs must hold at least two entries. The Tab in each pair's first element
                    // picks the page content, so the order of tabs decides which content sits on
                    // which page. The pager's weight(1f, fill = false) lets it use at most the
                    // height left over, without stretching, which keeps the button row below it on
                    // screen.
                    Tab.SETTINGS -> SettingsView(
                        state = state,
                        onSelectTravelPolicyType = onSelectTravelPolicyType,
                        onSelectMinPriceTickets = onSelectMinPriceTickets,
                        onSelectMaxPriceTickets = onSelectMaxPriceTickets,
                        onSelectBaggageStatus = onSelectBaggageStatus,
                        onSelectTicketRefundStatus = onSelectTicketRefundStatus,
                        onSelectConnections = onSelectConnections,
                        onSelectMinConnectionTime = onSelectMinConnectionTime,
                        onSelectMaxConnectionTime = onSelectMaxConnectionTime,
                        onSelectConnectionAirport = onSelectConnectionAirport,
                        onSelectMinTripTime = onSelectMinTripTime,
                        onSelectMaxTripTime = onSelectMaxTripTime,
                        onSelectMinDepartureTime = onSelectMinDepartureTime,
                        onSelectMaxDepartureTime = onSelectMaxDepartureTime,
                        onSelectMinArrivalTime = onSelectMinArrivalTime,
                        onSelectMaxArrivalTime = onSelectMaxArrivalTime,
                        onSelectCompany = onSelectCompany,
                        onSelectEnable = onSelectEnable,
                        onSelectDepartureAirports = onSelectDepartureAirports,
                        onSelectArrivalAirports = onSelectArrivalAirports,
                        onClearSelect = onClearSelect,
                    )

                    // SortingView receives the whole state but reads only the sorting options and
                    // selected.sorting from it. Its callback is passed positionally.
                    Tab.SORTING -> SortingView(
                        filterState = state,
                        onSelectSorting,
                    )
                }
            }
            // Both buttons take weight 1f, so they split the row width equally once the fixed 20
            // dp spacer is subtracted. Close invokes onClose and Apply invokes onApply with
            // nothing else in between.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(all = 8.dp),
                Arrangement.Start,
                Alignment.Bottom,
            ) {
                // закрыть фильтрацию
                SolvatecOutlinedButton(
                    onClose,
                    Modifier.weight(weight = 1.0f),
                ) { Text(text = stringResource(id = R.string.close)) }
                Spacer(Modifier.width(20.dp))
                // применить фильтрацию
                SolvatecUnelevatedButton(
                    onApply,
                    Modifier.weight(weight = 1.0f),
                ) { Text(text = stringResource(id = R.string.apply)) }
            }
        }
    }
}

/**
 * The filter panel inside the slide animation: AirFilterVisibleContent draws it from the current
 * state.
 */
@Composable
private fun AnimatedVisibilityScope.AirFilterUIContent(
    component: Store<FilterViewState, FilterMsg>,
    state: FilterViewState,
    visible: MutableState<Boolean>,
    apply: MutableState<Boolean>,
) = AirFilterVisibleContent(component, rememberUpdatedState(state), visible, apply)(this)

/**
 * The settings page of the filter: every section in one scrolling column, from travel policy and
 * price down to the airlines and airports.
 */
@Composable
private fun SettingsView(
    state: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (RefundStatus) -> Unit,
    onSelectConnections: (Connections) -> Unit,
    onSelectMinConnectionTime: (Long) -> Unit,
    onSelectMaxConnectionTime: (Long) -> Unit,
    onSelectConnectionAirport: (String) -> Unit,
    onSelectMinTripTime: (Long) -> Unit,
    onSelectMaxTripTime: (Long) -> Unit,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
    onSelectCompany: (String) -> Unit,
    onSelectEnable: (Boolean) -> Unit,
    onSelectDepartureAirports: (String) -> Unit,
    onSelectArrivalAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit,
) {
    // The horizontal padding comes after verticalScroll, so the 16 dp inset belongs to the
    // scrolled content. The price, status, connection, time, company and airport sections emit
    // their headers, rows and sliders as loose children with no wrapper of their own, so they rely
    // on this Column to stack them. Placing one of them in a Row or Box would lay its parts out
    // side by side or on top of each other.
    Column(
        Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
    ) {
        // Travel policy comes first and is the only section here that wraps its own content in a
        // Column.
        TravelPolicyView(filterState = state, onSelectTravelPolicyType = onSelectTravelPolicyType)
        // Only the two price callbacks reach PriceView; the bounds it offers and the current
        // selection both come from state.
        PriceView(
            filterState = state,
            onSelectMinPriceTickets = onSelectMinPriceTickets,
            onSelectMaxPriceTickets = onSelectMaxPriceTickets,
        )
        // The baggage, refund and connections lists each take the whole state and read their own
        // list of Checkable options from it.
        BaggageStatusView(state = state, onSelectBaggageStatus = onSelectBaggageStatus)
        TicketRefundStatusView(state = state, onSelectTicketRefundStatus = onSelectTicketRefundStatus)
        ConnectionsView(state = state, onSelectConnections = onSelectConnections)
        // The connection-time bounds are reported as Long values, through separate callbacks for
        // the lower and upper thumb.
        ConnectionTimeView(
            filterState = state,
            onSelectMinConnectionTime = onSelectMinConnectionTime,
            onSelectMaxConnectionTime = onSelectMaxConnectionTime,
        )
        // Connection airports are toggled by name: the callback receives the same airport string
        // the row displays.
        ConnectionAirportsView(filterState = state, onSelectConnectionAirport = onSelectConnectionAirport)
        // The parameter names change here: onSelectMinTripTime is passed as TripTimeView's
        // onSelectMinTravelTime, and the same holds for the maximum.
        TripTimeView(
            filterState = state,
            onSelectMinTravelTime = onSelectMinTripTime,
            onSelectMaxTravelTime = onSelectMaxTripTime,
        )
        // One section serves both the departure and arrival windows, so it takes four Int
        // callbacks and may draw either slider, both or neither.
        DepartureView(
            filterState = state,
            onSelectMinDepartureTime = onSelectMinDepartureTime,
            onSelectMaxDepartureTime = onSelectMaxDepartureTime,
            onSelectMinArrivalTime = onSelectMinArrivalTime,
            onSelectMaxArrivalTime = onSelectMaxArrivalTime,
        )
        // The companies list and both airport lists share onClearSelect. Each passes its own
        // TypeCleaner value, so one callback can reset any of the three lists.
        CompaniesView(
            state = state,
            onSelectCompany = onSelectCompany,
            onSelectEnable = onSelectEnable,
            onClearSelect = onClearSelect,
        )
        DepartureAirportsView(
            filterState = state,
            onSelectDepartureAirports = onSelectDepartureAirports,
            onClearSelect = onClearSelect,
        )
        ArrivalAirportsView(
            state = state,
            onSelectArrivalAirports = onSelectArrivalAirports,
            onClearSelect = onClearSelect,
        )
    }
}

// Travel policy section of the filter: each policy is a clickable row with a
// toggle marking the selected one, separated by dividers.
@Composable
fun TravelPolicyView(
    filterState: FilterViewState,
    onSelectTravelPolicyType: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            stringResource(R.string.air_travel_policy),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h3
        )
        Spacer(modifier = Modifier.height(4.dp))
        // Each entry is a Pair. The first element is the displayed label; the second is the value
        // sent to the callback and compared with filterState.selected.travelPolicy. Every entry
        // equal to the selected value gets the filled marker, so if nothing matches, no entry is
        // marked.
        for (item in filterState.travelPolicy) {

            // The whole 64 dp row is clickable and sends the same value as the toggle, so a tap
            // anywhere on it selects that policy. The callback fires even for the policy that is
            // already selected; what happens then is up to the receiver.
            Row(
                modifier = Modifier
                    .height(64.dp)
                    .padding(horizontal = 0.dp, vertical = 2.dp)
                    .clickable { onSelectTravelPolicyType(item.second) },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        item.first,
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6,
                    )
                }
                // fillMaxWidth on this inner row takes the width left after the label, and End
                // arrangement pushes the toggle to the far edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // The 12 dp toggle repeats the row's action. Its checked state and its icon
                    // both come from the same equality test, so the marker always matches the
                    // selection.
                    IconToggleButton(
                        checked = item.second == filterState.selected.travelPolicy,
                        onCheckedChange = {
                            onSelectTravelPolicyType(item.second)
                        },
                        modifier = Modifier.size(12.dp)
                    ) {
                        // The selected option shows ellipse_29 with the accent tint, and the
                        // others show ellipse_30 with the icons tint. SortingView uses the same
                        // drawables and tints.
                        Icon(
                            painter = painterResource(id = if (item.second == filterState.selected.travelPolicy) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                            contentDescription = null,
                            tint = if (item.second == filterState.selected.travelPolicy) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                        )
                    }
                }
            }
            // A divider follows every entry except the last, found by comparing the entry's
            // position with lastIndex, so a single policy shows no divider.
            if (filterState.travelPolicy.indexOf(item) < filterState.travelPolicy.lastIndex) {
                Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp),
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.stroke
                )
            }
        }
    }
}

/**
 * Shows the price range as from and to labels in roubles above a range slider with stops 150 apart
 * between the offered minimum and maximum. The labels follow the thumbs live through local
 * saveable state. The store hears about a bound only when the slider reports the change finished
 * and that bound differs from the selected one.
 */
@Composable
@Suppress("CyclomaticComplexMethod", "TooManyFunctions")
fun PriceView(
    filterState: FilterViewState,
    onSelectMinPriceTickets: (Float) -> Unit,
    onSelectMaxPriceTickets: (Float) -> Unit
) {
    // The minimum is truncated and the maximum rounded before stepping. For minPriceTicket 3000.4
    // and maxPriceTicket 3420.6, the range is 3000..3421 stepped by 150, giving 3000, 3150, 3300.
    // The line below drops 3300 and appends 3421, so the slider gets 3000, 3150, 3421. A one-stop
    // list, such as min 3000 and max 3100, keeps its 3000 and gives 3000, 3100. If the truncated
    // minimum exceeds the rounded maximum, the progression is empty and only the maximum remains.
    val steps = IntRange(
        filterState.minPriceTicket.toInt(),
        filterState.maxPriceTicket.roundToInt()
    ).step(150).toList()

    // The last step is replaced by the exact maximum price, unless it is the only step
    val allSteps: List<Number> = (if (steps.size > 1) steps.subList(0, steps.size - 1) else steps) + filterState.maxPriceTicket.roundToInt()

    // Seeded from the selected bound on first composition only. rememberSaveable keeps it across
    // recompositions and saved-state restores, and after seeding only the slider's onValueChange
    // changes it, so the label shows the dragged value before the store knows about it.
    var minValue: Float by rememberSaveable { mutableStateOf(filterState.selected.minPrice) }
    var maxValue: Float by rememberSaveable { mutableStateOf(filterState.selected.maxPrice) }

    // The grouping separator is forced to a plain space for every locale, while the other symbols
    // still come from the default locale.
    val spaceSymbols = DecimalFormatSymbols(Locale.getDefault()).apply { groupingSeparator = ' ' }
    // "#,###" groups by thousands and has no fraction digits, so a Float label is rounded to a
    // whole number: 12500f formats as "12 500", and 999.6f as "1 000".
    val spaceFormat = DecimalFormat("#,###", spaceSymbols)

    Text(
        stringResource(R.string.air_filter_price),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )

    Spacer(modifier = Modifier.height(26.dp))

    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The from and to labels reuse the strings the time sections use, air_filter_time_from and
        // air_filter_time_to.
        Text(
            text = stringResource(R.string.air_filter_time_from),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        // The rouble sign follows the formatted amount, separated by a space; the same pattern is
        // used for the maximum below.
        Text(
            text = "${spaceFormat.format(minValue)} ₽",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )

        Spacer(8.dp)

        Text(
            text = stringResource(R.string.air_filter_time_to),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        Text(
            text = "${spaceFormat.format(maxValue)} ₽",
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
    }

    Spacer(modifier = Modifier.height(18.dp))

    // The slider receives the store's selected bounds, not the local copies, while the labels
    // above track the local copies. When the change finishes, each bound is converted the same way
    // as the range ends, truncation for the minimum and rounding for the maximum, and only a bound
    // that differs is sent. Moving just the upper thumb therefore calls only
    // onSelectMaxPriceTickets.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = filterState.selected.minPrice,
        selectedMaxValue = filterState.selected.maxPrice,
        steps = allSteps,
        onValueChange = { from, to ->
            minValue = from.toFloat()
            maxValue = to.toFloat()
        },
        onValueChangeFinished = { from, to ->
            if (from != filterState.selected.minPrice.toInt()) onSelectMinPriceTickets(from.toFloat())
            if (to != filterState.selected.maxPrice.roundToInt()) onSelectMaxPriceTickets(to.toFloat())
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            inactiveTrackColor = SolvatecTheme.colors.tertiary,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.accent,
            shadowColor = SolvatecTheme.colors.accent
        )
    )

    Spacer(modifier = Modifier.height(14.dp))
}

// The baggage, ticket refund and connections sections of the filter UI.
// Each one lists its checkable options and draws a divider between them.
@Composable
internal fun BaggageStatusView(
    state: FilterViewState,
    onSelectBaggageStatus: (FareStatus) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_baggage),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    // Iterates by index so the divider test can compare the position with size - 1. An empty list
    // draws only the header and the spacer.
    repeat(state.baggageStatus.size) {
        // Each entry is a Checkable around a Pair: the first element is the FareStatus sent on
        // click, and the second is the label.
        val item = state.baggageStatus[it]
        // The when expression needs no else branch, so Checked and Unchecked cover every Checkable
        // here, and only Checked shows the check mark. The click lambda is remembered with the
        // callback and the item as keys, so ItemView keeps the same lambda instance until either
        // key stops being equal.
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectBaggageStatus, item) {
                { onSelectBaggageStatus(item.value.first) }
            }
        )
        // Dividers go only between neighbours: with three options, indices 0 and 1 get one and
        // index 2 does not.
        if (it < state.baggageStatus.size - 1) {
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

/**
 * Has the same shape as the baggage list but for refund options. Each Checkable holds a
 * RefundStatus and its label, and a tap sends that RefundStatus whether the option is checked or
 * not. The checked flag only chooses the icon.
 */
@Composable
internal fun TicketRefundStatusView(
    state: FilterViewState,
    onSelectTicketRefundStatus: (RefundStatus) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_refund),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    repeat(state.ticketRefundStatus.size) {
        // The first element of the pair is the RefundStatus passed to the callback; the second is
        // the text ItemView shows.
        val item = state.ticketRefundStatus[it]
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectTicketRefundStatus, item) {
                { onSelectTicketRefundStatus(item.value.first) }
            }
        )
        // No divider follows the last refund option, matching the other lists.
        if (it < state.ticketRefundStatus.size - 1) {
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

/**
 * Lists the connection choices the same way: each Checkable wraps a Connections value and its
 * label, and a tap sends the Connections value.
 */
@Composable
internal fun ConnectionsView(
    state: FilterViewState,
    onSelectConnections: (Connections) -> Unit,
) {
    Text(
        text = stringResource(R.string.air_filter_connections),
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.h3
    )
    Spacer(modifier = Modifier.height(4.dp))
    repeat(state.connections.size) {
        // The item and the callback both serve as remember keys for the click lambda below, as in
        // the other status lists.
        val item = state.connections[it]
        ItemView(
            text = item.value.second,
            checked = when (item) {
                is Checkable.Checked -> true
                is Checkable.Unchecked -> false
            },
            onClick = remember(onSelectConnections, item) {
                { onSelectConnections(item.value.first) }
            }
        )
        // A divider is drawn after each option except the last.
        if (it < state.connections.size - 1) {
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

/**
 * Shows the allowed connection time for both bounds, split by 60 into an hour part and a minute
 * part, above a range slider with stops 10 apart. As with price, the labels follow local saveable
 * copies, and the store receives a bound only when the change finishes with a value different from
 * the selected one.
 */
@Composable
fun ConnectionTimeView(
    filterState: FilterViewState,
    onSelectMinConnectionTime: (Long) -> Unit,
    onSelectMaxConnectionTime: (Long) -> Unit,
) {
    // Slider steps every 10 minutes, with the last step snapped to the maximum
    val connectionTimeRange =
        (filterState.minConnectionTime..filterState.maxConnectionTime step 10).toList().let {
            // For example, minConnectionTime 45 and maxConnectionTime 320 step through 45, 55, …,
            // 315; 315 is dropped and 320 appended, giving 28 stops. When the span is a multiple
            // of 10, as with 40..320, the dropped stop is the maximum itself and comes straight
            // back. With min equal to max, the list is just the maximum. The bounds must give at
            // least one value: an empty progression makes subList(0, -1) throw.
            it.subList(0, it.size - 1) + filterState.maxConnectionTime
        }
    // Seeded once from the selected minimum and changed afterwards only by the slider's
    // onValueChange; the same holds for the maximum below.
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
        // The hour part is the integer quotient, so 125 gives 2.
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                minConnectionTime / 60
            ),
            color = SolvatecTheme.colors.text.primary,
            style = SolvatecTheme.typography.h5
        )
        Spacer(4.dp)
        // Minute parts below 10 are padded to two digits as a String, and larger ones are passed
        // as the number itself: 125 % 60 = 5 becomes "05", and 135 % 60 = 15 stays 15. The format
        // argument is therefore either a String or a Long, so the specifier in
        // air_filter_time_minute has to accept both.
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
    // The steps and both callbacks work in Long, so the finished values are compared with the
    // selected bounds directly, with no conversion, and only a changed bound is forwarded.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = filterState.selected.minConnectionTime,
        selectedMaxValue = filterState.selected.maxConnectionTime,
        steps = connectionTimeRange,
        onValueChange = { min, max ->
            minConnectionTime = min
            maxConnectionTime = max
        },
        onValueChangeFinished = { min, max ->
            if (min != filterState.selected.minConnectionTime) onSelectMinConnectionTime(min)
            if (max != filterState.selected.maxConnectionTime) onSelectMaxConnectionTime(max)
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            inactiveTrackColor = SolvatecTheme.colors.tertiary,
            activeTrackColor = SolvatecTheme.colors.accent,
            thumbColor = SolvatecTheme.colors.accent,
            shadowColor = SolvatecTheme.colors.accent
        )
    )
    Spacer(Modifier.height(14.dp))
}

/**
 * Lists connection airports as checkable rows. Each Checkable wraps the airport string itself,
 * which is both the label and the value sent on click.
 */
@Composable
fun ConnectionAirportsView(
    filterState: FilterViewState,
    onSelectConnectionAirport: (airport: String) -> Unit,
) {
    Text(text = stringResource(id = R.string.air_filter_transfer), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h3)
    Spacer(modifier = Modifier.height(4.dp))

    // Iterates by index so the divider below can skip the last airport; an empty list leaves only
    // the header and the spacer.
    repeat(filterState.connectionAirports.size) { index ->
        val checkable = filterState.connectionAirports[index]
        // Checked-ness is a plain type test here rather than a when expression. The click lambda
        // is remembered with the callback and the item as keys.
        ItemView(
            text = checkable.value,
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

/**
 * Shows the total trip duration range as hours and minutes for both bounds, above a slider with
 * stops 5 apart. Local saveable copies drive the labels during a change, and the travel-time
 * callbacks receive only the bounds that differ from the selection once the change finishes.
 */
@Composable
fun TripTimeView(
    filterState: FilterViewState,
    onSelectMinTravelTime: (Long) -> Unit,
    onSelectMaxTravelTime: (Long) -> Unit,
) {
    // Slider stops every 5 minutes; the last stop is always the exact maximum.
    val steps = (filterState.minTripTime..filterState.maxTripTime step 5)
        .toList()
    // For example, minTripTime 90 and maxTripTime 1002 step up to 1000, which is replaced by 1002,
    // so the last gap is only 2. 1002 is labelled 16 and 42. As in the connection list, min must
    // not exceed max, because an empty progression fails in subList(0, -1).
    val discreteValues = steps.subList(0, steps.size - 1) + filterState.maxTripTime
    // Seeded from the selection on first composition and changed afterwards only by onValueChange;
    // the same holds for the maximum below.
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
        Text(
            text = stringResource(
                id = R.string.air_filter_time_hour,
                minTripTime / 60
            ),
            style = SolvatecTheme.typography.h5,
            color = SolvatecTheme.colors.text.primary,
        )
        Spacer(4.dp)
        // Uses the same two-digit padding as the connection labels, written with a string
        // template: 4 becomes "04", and 40 is passed as a number.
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
    // onValueChange declares min and max as Long, matching the Long selection fields that
    // onValueChangeFinished compares them with.
    SolvatecRangeSlider(
        modifier = Modifier.fillMaxWidth(),
        selectedMinValue = filterState.selected.minTripTime,
        selectedMaxValue = filterState.selected.maxTripTime,
        steps = discreteValues,
        onValueChange = { min: Long, max: Long ->
            minTripTime = min
            maxTripTime = max
        },
        onValueChangeFinished = { min, max ->
            if (min != filterState.selected.minTripTime) {
                // Called only when the lower bound changed, so moving only the upper thumb leaves
                // the minimum untouched in the store.
                onSelectMinTravelTime(min)
            }
            if (max != filterState.selected.maxTripTime) {
                onSelectMaxTravelTime(max)
            }
        },
        configuration = SliderConfiguration(
            currentDensity = LocalDensity.current,
            thumbColor = SolvatecTheme.colors.accent,
            activeTrackColor = SolvatecTheme.colors.accent,
            inactiveTrackColor = SolvatecTheme.colors.tertiary,
            shadowColor = SolvatecTheme.colors.accent,
        ),
    )
    Spacer(modifier = Modifier.height(14.dp))
}

/**
 * Stop spacing for the departure and arrival sliders, in the same units as their Int bounds.
 */
private const val TIME_STEP_MINUTES = 5

/**
 * Pads a one-digit value with a leading zero: 7 gives "07", and 12 gives "12".
 */
private fun Int.formatted() = if (this > 9) this.toString() else "0$this"

/**
 * Shows the departure and arrival time windows under one header formatted with
 * filterState.arrivalCity. Each window has its own hour and minute labels and its own slider, and
 * is drawn only when its offered bounds differ. Both step lists and all four local values are
 * computed even for a window that is not drawn.
 */
@Composable
internal fun DepartureView(
    filterState: FilterViewState,
    onSelectMinDepartureTime: (Int) -> Unit,
    onSelectMaxDepartureTime: (Int) -> Unit,
    onSelectMinArrivalTime: (Int) -> Unit,
    onSelectMaxArrivalTime: (Int) -> Unit,
) {
    // Slider points every TIME_STEP_MINUTES, with the last point replaced by the exact maximum
    val departureSteps =
        (filterState.minDepartureTime..filterState.maxDepartureTime step TIME_STEP_MINUTES).toList().run {
            // For example, minDepartureTime 360 and maxDepartureTime 1438 step by 5 up to 1435,
            // which is replaced by 1438. These lists are built before the equality checks below,
            // so the bounds must still give a non-empty progression even when a window is hidden.
            subList(0, size - 1) + filterState.maxDepartureTime
        }
    // The local departure bounds are seeded once from the selection and then updated only by the
    // departure slider.
    var minDepartureState by rememberSaveable { mutableStateOf(filterState.selected.minDepartureTime) }
    var maxDepartureState by rememberSaveable { mutableStateOf(filterState.selected.maxDepartureTime) }

    // Built the same way as the departure stops, from the arrival bounds.
    val arrivalSteps =
        (filterState.minArrivalTime..filterState.maxArrivalTime step TIME_STEP_MINUTES).toList().run {
            subList(0, size - 1) + filterState.maxArrivalTime
        }
    // The local arrival bounds are seeded once from the selection and then updated only by the
    // arrival slider.
    var minArrivalState by rememberSaveable { mutableStateOf(filterState.selected.minArrivalTime) }
    var maxArrivalState by rememberSaveable { mutableStateOf(filterState.selected.maxArrivalTime) }

    Text(text = stringResource(R.string.air_filter_where, filterState.arrivalCity), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h3)
    Spacer(modifier = Modifier.height(26.dp))

    // With equal bounds there is nothing to choose, so the label row, the slider and the 20 dp gap
    // after them are all skipped.
    if (filterState.maxDepartureTime != filterState.minDepartureTime) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(R.string.air_filter_departure),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            // The hour part is the integer quotient and the minute part is the remainder, so 615
            // shows as 10 and 15.
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_hour,
                    minDepartureState / 60,
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_minute,
                    (minDepartureState % 60).let { if (it > 9) it else it.toString().padStart(2, '0') },
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 8.dp)
            // A plain dash separates the two bounds here, instead of the from and to labels the
            // price and duration sections use.
            Text(
                text = "-",
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_hour,
                    maxDepartureState / 60,
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_minute,
                    (maxDepartureState % 60).let { if (it > 9) it else it.toString().padStart(2, '0') },
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        // Only the departure callbacks are reached from this slider, and each only when its bound
        // differs from the selection.
        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            selectedMinValue = filterState.selected.minDepartureTime,
            selectedMaxValue = filterState.selected.maxDepartureTime,
            steps = departureSteps,
            onValueChange = { min, max ->
                minDepartureState = min
                maxDepartureState = max
            },
            onValueChangeFinished = { min, max ->
                if (min != filterState.selected.minDepartureTime) onSelectMinDepartureTime(min)
                if (max != filterState.selected.maxDepartureTime) onSelectMaxDepartureTime(max)
            },
            configuration = SliderConfiguration(
                currentDensity = LocalDensity.current,
                inactiveTrackColor = SolvatecTheme.colors.tertiary,
                activeTrackColor = SolvatecTheme.colors.accent,
                thumbColor = SolvatecTheme.colors.accent,
                shadowColor = SolvatecTheme.colors.accent,
            ),
        )

        Spacer(modifier = Modifier.height(20.dp))
    }

    // The arrival window is skipped the same way when its bounds are equal. The final 14 dp spacer
    // after it is drawn in every case.
    if (filterState.maxArrivalTime != filterState.minArrivalTime) {
        Row(
            verticalAlignment = Alignment.Top,
        ) {
            Text(text = stringResource(R.string.air_filter_arrival), color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h5)
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_hour,
                    minArrivalState / 60,
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_minute,
                    (minArrivalState % 60).let { if (it > 9) it else it.toString().padStart(2, '0') },
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 8.dp)
            Text(text = "-", color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h5)
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_hour,
                    maxArrivalState / 60,
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
            Spacer(width = 4.dp)
            Text(
                text = stringResource(
                    id = R.string.air_filter_time_minute,
                    (maxArrivalState % 60).let { if (it > 9) it else it.toString().padStart(2, '0') },
                ),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        // Mirrors the departure slider, with arrivalSteps and the arrival callbacks.
        SolvatecRangeSlider(
            modifier = Modifier.fillMaxWidth(),
            selectedMinValue = filterState.selected.minArrivalTime,
            selectedMaxValue = filterState.selected.maxArrivalTime,
            steps = arrivalSteps,
            onValueChange = { min, max ->
                minArrivalState = min
                maxArrivalState = max
            },
            onValueChangeFinished = { min, max ->
                if (min != filterState.selected.minArrivalTime) onSelectMinArrivalTime(min)
                if (max != filterState.selected.maxArrivalTime) onSelectMaxArrivalTime(max)
            },
            configuration = SliderConfiguration(
                currentDensity = LocalDensity.current,
                inactiveTrackColor = SolvatecTheme.colors.tertiary,
                activeTrackColor = SolvatecTheme.colors.accent,
                thumbColor = SolvatecTheme.colors.accent,
                shadowColor = SolvatecTheme.colors.accent,
            ),
        )
    }
    Spacer(modifier = Modifier.height(14.dp))
}

// Companies section of the filter: the airlines header with a clear button,
// the multi-company switch and the list of company items with dividers.
@Composable
fun CompaniesView(
    state: FilterViewState,
    onSelectCompany: (String) -> Unit,
    onSelectEnable: (Boolean) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit
) {
    // The title row has weight(1f, fill = false), so the reset button is measured first and a long
    // title wraps within the width that remains instead of pushing the button off the row.
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.weight(1f, false), verticalAlignment = Alignment.Top) {
            Text(
                stringResource(id = R.string.air_filter_airlines),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3,
                modifier = Modifier.fillMaxWidth()
            )
        }
        Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
            // Reset sends TypeCleaner.COMPANIES. The button uses the primary colour as background
            // and the accent colour for its text.
            TextButton(
                onClick = { onClearSelect(TypeCleaner.COMPANIES) },
                modifier = Modifier.wrapContentSize(),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SolvatecTheme.colors.primary,
                    contentColor = SolvatecTheme.colors.accent
                ),
                content = { Text(text = stringResource(R.string.res_reset), textAlign = TextAlign.Center) }
            )
        }
    }
    Spacer(modifier = Modifier.height(20.dp))
    // The multi-company switch appears only with two or more companies. With one company or none,
    // the list starts right after the header spacer.
    if (state.companies.size > 1) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    stringResource(R.string.air_filter_multi),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The switch shows selected.multiAirCompany and reports new values through
                // onSelectEnable.
                SolvatecSwitch(
                    checked = state.selected.multiAirCompany,
                    onSelectEnable = onSelectEnable
                )
                // Keeps the switch 10 dp away from the end edge.
                Spacer(10.dp)
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
    }
    for (i in 0 until state.companies.size) {
        // apply makes the Checkable the receiver, so value is the company name and this is tested
        // for Checked. The click lambda is created anew on each composition rather than
        // remembered.
        state.companies[i].apply {
            ItemView(
                value,
                when (this) {
                    is Checkable.Checked -> true
                    is Checkable.Unchecked -> false
                },
                { onSelectCompany(value) }
            )
        }
        // A divider is drawn between companies, never after the last one.
        if (i < state.companies.size - 1) {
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

/**
 * Lists departure airports under a header formatted with filterState.departureCity, next to a
 * reset button that sends TypeCleaner.DEPARTURE_AIRPORTS. Each row sends the airport string it
 * shows.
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
        // With weight and fill off, the title takes only the width the reset button leaves,
        // wrapping if needed.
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
    // Loops over indices so the divider can be left out after the last airport.
    for (i in filterState.departureAirports.indices) {
        val airport = filterState.departureAirports[i]
        // The click handler is the trailing lambda, filling ItemView's last parameter.
        ItemView(airport.value, airport is Checkable.Checked) {
            onSelectDepartureAirports(airport.value)
        }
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

// Arrival-airports section of the filter screen: a row with the heading and a clear action,
// followed by one item per airport with dividers between them.
@Composable
fun ArrivalAirportsView(
    state: FilterViewState,
    onSelectArrivalAirports: (String) -> Unit,
    onClearSelect: (TypeCleaner) -> Unit
) {
    // The header row is built like the departure one, but the title is formatted with
    // state.arrivalCity.
    Row(
        Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Row(
            Modifier.weight(1f, false),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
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
            // Reset sends TypeCleaner.ARRIVAL_AIRPORTS through the shared onClearSelect.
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
    // Each Checkable is named value, so value.value is the airport string used as both label and
    // click argument. The divider test against lastIndex matches the size - 1 tests in the other
    // lists.
    state.arrivalAirports.forEachIndexed { index, value ->
        ItemView(
            value.value,
            value is Checkable.Checked,
            { onSelectArrivalAirports(value.value) })
        if (index < state.arrivalAirports.lastIndex)
            Divider(
                Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
    }
}

// A clickable row that shows a text label and, when checked, a check icon.
@Composable
internal fun ItemView(text: String, checked: Boolean, onClick: () -> Unit) {
    // Height, width and the 2 dp vertical padding come before clickable, so the padding strips lie
    // outside the touch area and its ripple.
    val modifier = Modifier
        .height(64.dp)
        .fillMaxWidth()
        .padding(vertical = 2.dp)
        .clickable(onClick = onClick)
    
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weights 9 and 1 split the row's width 90 to 10 between the label and the check slot, and
        // a long label wraps inside its 90 percent.
        Row(
            modifier = Modifier.weight(9f),
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = text,
                style = SolvatecTheme.typography.h6,
                color = SolvatecTheme.colors.text.primary
            )
        }
        // The check slot keeps its 10 percent even when unchecked, so labels stay in place when
        // the check mark appears or disappears.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            if (checked) {
                // The check mark has no content description.
                Image(imageVector = ImageVector.vectorResource(id = R.drawable.ic_checked), contentDescription = null)
            }
        }
    }
}

// Sorting list of the filter screen: one clickable row per sorting option
// with a toggle icon, and a divider between rows.
@Composable
fun SortingView(filterState: FilterViewState, onSelectSorting: (Sorting) -> Unit) {
    // fillMaxSize already covers the full width. The column inside is centred at the top of the
    // page, with 20 dp side padding.
    Box(modifier = Modifier.fillMaxSize().fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier.padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // Each pair holds the Sorting sent on click and its label. Both the 68 dp row and the
            // 12 dp toggle send pair.first, and the marker compares it with selected.sorting.
            filterState.sorting.forEach { pair ->
                Row(
                    modifier = Modifier.height(68.dp).fillMaxWidth()
                        .clickable {
                            onSelectSorting(pair.first)
                        },
                    horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row {
                        Text(pair.second, color = SolvatecTheme.colors.text.primary, style = SolvatecTheme.typography.h6)
                    }
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                        IconToggleButton(
                            checked = pair.first == filterState.selected.sorting,
                            onCheckedChange = {
                                onSelectSorting(pair.first)
                            },
                            modifier = Modifier.size(12.dp)
                        ) {
                            Icon(
                                painter = painterResource(
                                    if (pair.first == filterState.selected.sorting) R.drawable.ellipse_29 else R.drawable.ellipse_30
                                ),
                                contentDescription = null,
                                tint = if (pair.first == filterState.selected.sorting) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                            )
                        }
                    }
                }

                // Divider placement compares the pair's position with lastIndex, as in
                // TravelPolicyView.
                if (filterState.sorting.indexOf(pair) < filterState.sorting.lastIndex) {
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

// Part of the FilterUI.kt top-level functions: the filter state accessor and the
// option-selection helpers of the sorting view. The composables themselves are
// declared in the other parts of this file.

internal fun airFilterUiState(state: State<FilterViewState>): FilterViewState = state.value

// ── Sorting ──────────────────────────────────────────────────────────────────

// Passes the sorting value (first element of the option pair) to the update callback.
private fun <T> sortingViewSelect(onUpdate: (T) -> Unit, option: Pair<T, *>) = onUpdate(option.first)

/**
 * Calls onUpdate with the first element of option, as sortingViewSelect does.
 */
private fun <T> sortingViewSelectFlagged(onUpdate: (T) -> Unit, option: Pair<T, *>, isActive: Boolean) = onUpdate(option.first)
