/*
 * Renders the departure and arrival time filter screen from a Store's view state, and turns taps
 * into Store messages. DepartureArrivalTimeUi collects the state and dispatches. Main binds those
 * dispatches into slot lambdas. Content lays out the scaffold, the top bar, the bottom panel and a
 * keyed list of routes. Route draws a title, then the departure and arrival SubRoutes. SubRoute
 * draws a horizontally scrolling row of chips. State flows down unchanged, and each chip tap flows
 * up as a period plus its route id; nothing is toggled locally.
 */
package today.solvatec.air_search.filter.departure_arrival_time.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.two_line_chip.SolvatecTwoLineChip
import stg.design.components.components.two_line_chip.TwoLineState
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked
import stg.std.types.LongIdentifiable
import stg.std.types.wrapIdentifiable

import today.solvatec.air_search.common.network.request.AirSearchRequest.Filters.AirlineDayPeriod
import today.solvatec.air_search.common.ui.AnimatedContentVisibility
import today.solvatec.air_search.common.ui.BottomControlPanel
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeExternalMsg
import today.solvatec.air_search.filter.departure_arrival_time.store.DepartureArrivalTimeViewState

/**
 * Entry composable for the screen: it needs only the store and holds no state of its own beyond
 * the collected store state.
 */
@Composable
fun DepartureArrivalTimeUi(
    store: Store<DepartureArrivalTimeViewState, DepartureArrivalTimeExternalMsg>,
) {
    // Each new store state triggers recomposition of the whole screen.
    val state by store.state.collectAsState()

    // The selection lambdas receive (period, routeId), but the messages are built as (routeId,
    // period), so the arguments are swapped here on purpose. Swapping the two message types would
    // route departure taps into arrival filters.
    Main(
        state = state,
        onApply = { store.dispatch(DepartureArrivalTimeExternalMsg.Apply) },
        onClose = { store.dispatch(DepartureArrivalTimeExternalMsg.Close) },
        onReset = { store.dispatch(DepartureArrivalTimeExternalMsg.Reset) },
        onArrivalSelect = { period, routeId ->
            store.dispatch(DepartureArrivalTimeExternalMsg.OnArrivalTimePeriodSelected(routeId, period))
        },
        onDepartureSelect = { period, routeId ->
            store.dispatch(DepartureArrivalTimeExternalMsg.OnDepartureTimePeriodSelected(routeId, period))
        },
    )
}

/**
 * Content owns the layout only. The header and route slots are filled by the caller, which also
 * binds the callbacks.
 */
@Composable
private fun Content(
    state: DepartureArrivalTimeViewState,
    onChoose: () -> Unit,
    header: @Composable (isResetEnable: Boolean) -> Unit,
    route: @Composable ((LongIdentifiable<DepartureArrivalTimeViewState.Route>) -> Unit),
) {
    // isResetEnable only decides whether the top bar shows the reset action, and isChooseEnable
    // only decides whether the bottom panel is visible. Saving in that panel calls onChoose, which
    // Main binds to Apply.
    DesignSystemScaffold(
        topBar = { header(state.isResetEnable) },
        bottomBar = { BottomControlPanel(visible = state.isChooseEnable, onSave = onChoose) },
        content = {
            LazyColumn(
                modifier = Modifier.padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
            ) {
                // Keys tie each item's remembered state, such as its chip row's scroll position,
                // to the route id rather than to its position. Ids must be unique within routes,
                // or LazyColumn throws.
                items(
                    items = state.routes,
                    key = LongIdentifiable<DepartureArrivalTimeViewState.Route>::id,
                    itemContent = { route(it) },
                )
            }
        }
    )
}

/**
 * Main is stateless and takes plain callbacks, so the preview can render it without a Store.
 */
@Composable
private fun Main(
    state: DepartureArrivalTimeViewState,
    onApply: () -> Unit,
    onClose: () -> Unit,
    onReset: () -> Unit,
    onArrivalSelect: (period: AirlineDayPeriod, routeId: Long) -> Unit,
    onDepartureSelect: (period: AirlineDayPeriod, routeId: Long) -> Unit,
) {
    // The header slot's parameter, here named remove, carries state.isResetEnable. Each route
    // closure captures that route's id, so SubRoute needs only a one-argument onSelect. The tap is
    // tagged with the right route and direction before it reaches onArrivalSelect or
    // onDepartureSelect.
    Content(
        state = state,
        onChoose = onApply,
        header = { remove -> Header(remove, onClose, onReset) },
        route = { route ->
            Route(
                route = route,
                arrival = { subRoute, routeId ->
                    SubRoute(
                        route = subRoute,
                        onSelect = { value -> onArrivalSelect(value, routeId) },
                    )
                },
                departure = { subRoute, routeId ->
                    SubRoute(
                        route = subRoute,
                        onSelect = { value -> onDepartureSelect(value, routeId) },
                    )
                },
            )
        }
    )
}

/**
 * Top bar with a fixed title. The bar's own onClick goes to onClose, and a reset text action
 * animates in and out with isResetEnable.
 */
@Composable
private fun Header(isResetEnable: Boolean, onClose: () -> Unit, onReset: () -> Unit) {
    SolvatecTopBars.TopNavigationLeft(
        title = stringResource(R.string.sw_air_time_filter),
        actions = {
            AnimatedContentVisibility(visible = isResetEnable) {
                // The click target lives inside the animated block, so reset can be tapped only
                // while isResetEnable keeps the text shown.
                Text(
                    text = stringResource(R.string.sw_air_reset),
                    modifier = Modifier.clickable(onClick = onReset),
                    color = DesignSystemTheme.colors.text.primary,
                    style = DesignSystemTheme.typography.paragraphL,
                )
            }
        },
        onClick = onClose,
    )
}

/**
 * Draws one route. The arrival and departure content comes from slots, so this function never
 * touches callbacks or store messages itself.
 */
@Composable
private fun Route(
    route: LongIdentifiable<DepartureArrivalTimeViewState.Route>,
    arrival: @Composable ((DepartureArrivalTimeViewState.Route.SubRoute, Long) -> Unit),
    departure: @Composable ((DepartureArrivalTimeViewState.Route.SubRoute, Long) -> Unit),
) {
    // Spacing is 16dp between the route title and the block of sub-routes.
    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(
            text = route.value.title,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = DesignSystemTheme.typography.subtitleL,
        )

        // The two sub-routes are spaced 24dp apart, a wider gap than the title spacing, so each
        // direction reads as its own group.
        Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
            // Departure is always drawn above arrival. Both receive route.id so a selection can be
            // traced back to its route.
            departure(route.value.departure, route.id)
            arrival(route.value.arrival, route.id)
        }
    }
}

/**
 * Draws one direction of a route as a label over a chip row, with one chip per period in
 * route.time, in list order. A tap reports the period's AirlineDayPeriod (period.value.value) and
 * does not flip the chip. The chip turns ACTIVE only after a new state arrives with that period
 * checked.
 */
@Composable
private fun SubRoute(
    route: DepartureArrivalTimeViewState.Route.SubRoute,
    onSelect: (AirlineDayPeriod) -> Unit,
) {
    // Spacing is 12dp between the sub-route label and its chip row.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(
            text = route.name,
            modifier = Modifier.padding(horizontal = 16.dp),
            style = DesignSystemTheme.typography.bodyM,
        )

        // The scroll state is remembered per SubRoute, so its horizontal offset survives
        // recomposition when a chip's checked state changes.
        val scroll = rememberScrollState()
        Row(
            modifier = Modifier.horizontalScroll(scroll),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The edge spacers sit inside the scrolling row, not as padding on it, so chips can
            // scroll to the screen edge yet rest inset. With spacedBy(8.dp) the first chip starts
            // 16 + 8 = 24dp from the edge.
            Spacer(16.dp)
            // The chips are not keyed, so they are matched by position across recompositions. If
            // route.time is empty, the row holds just the two spacers, 16 + 8 + 16 = 40dp wide.
            route.time.forEach { period ->
                SolvatecTwoLineChip.TwoLineChip(
                    title = period.value.name,
                    subtitle = period.value.time,
                    state = if (period.isChecked) TwoLineState.ACTIVE else TwoLineState.DEFAULT,
                    false,
                    true,
                    modifier = Modifier.clickable { onSelect(period.value.value) },
                )
            }
            // The trailing spacer mirrors the leading one. The last chip ends 8 + 16 = 24dp before
            // the end of the scrolled content.
            Spacer(16.dp)
        }
    }
}

/**
 * The preview uses a single route wrapped with id 1. Reset is visible and the bottom panel is
 * shown. Its arrival sub-route has a checked chip and its departure sub-route an unchecked one.
 * Because Route draws departure first, the unchecked chip appears above the checked one.
 */
@Preview
@Composable
private fun DepartureArrivalTimePreview() {
    // The callbacks are no-ops, so taps in the preview never change the chips.
    Main(
        state = DepartureArrivalTimeViewState(
            routes = listOf(
                DepartureArrivalTimeViewState.Route(
                    title = "Туда",
                    arrival = DepartureArrivalTimeViewState.Route.SubRoute(
                        name = "вылет из Санкт-Петербурга • 27 сентября",
                        time = listOf(
                            Checkable(
                                true,
                                DepartureArrivalTimeViewState.Route.TimePeriod(
                                    name = "Утром",
                                    time = "07:00 - 12:00",
                                    value = AirlineDayPeriod.NIGHT
                                ),
                            ),
                        ),
                    ),
                    departure = DepartureArrivalTimeViewState.Route.SubRoute(
                        name = "прилет в Петропавловск-Камчатский",
                        time = listOf(
                            Checkable(
                                false,
                                DepartureArrivalTimeViewState.Route.TimePeriod(
                                    name = "Утром",
                                    time = "07:00 - 12:00",
                                    value = AirlineDayPeriod.NIGHT
                                ),
                            ),
                        ),
                    ),
                ).wrapIdentifiable(1),
            ),
            isChooseEnable = true,
            isResetEnable = true,
        ),
        onApply = {},
        onClose = {},
        onReset = {},
        onArrivalSelect = { _, _ -> },
        onDepartureSelect = { _, _ -> },
    )
}
