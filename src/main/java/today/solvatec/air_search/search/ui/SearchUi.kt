/*
 * Renders the air ticket search screen and turns every user action into messages for a Store that
 * owns the screen state. SearchUi collects SearchViewState from the store, and Main lays it out:
 * an optional service informer, then a multi-flight or single-flight form chosen by searchType,
 * then the find and route-mode buttons. Both forms draw each flight through Route, which holds the
 * direction inputs, the date field and the calendar modal. A calendar shows only for the flight
 * whose id equals state.calendarOpenedId, so opening and closing it goes through the store. Only
 * the passenger dialog's visibility is held locally in Main instead of in the store.
 */
package today.solvatec.air_search.search.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.runtime.collectAsState
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.LocalDate
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarIntervalOrOneState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.inputs.SolvatecDoubleInput
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.std.types.Identifiable
import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.search.store.SearchExternalMsg
import today.solvatec.air_search.search.store.SearchViewState

/**
 * Binds the store to Main: each callback dispatches its matching SearchExternalMsg, and six of
 * them then dispatch one or more analytics messages, always after the state-changing message.
 */
@Composable
fun SearchUi(
    store: Store<SearchViewState, SearchExternalMsg>
) {
    // Through the `by` delegate, every read of state, including reads inside the callbacks below,
    // returns the latest collected value, and each new emission recomposes this function.
    val state by store.state.collectAsState()
    // onDelete and onAddRoute receive zero-based positions and their events get index + 1, so
    // deleting the first flight reports 1. onPassengerAndFareSelected passes its index unchanged
    // to PassangerNumberChosen, and the date event carries only the start date.
    Main(
        state = state,
        onClose = { store.dispatch(SearchExternalMsg.Close) },
        onDelete = { id, index ->
            store.dispatch(SearchExternalMsg.Delete(id))
            store.dispatch(SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.DeleteFlightPressed(index + 1)))
        },
        onChange = { route ->
            store.dispatch(SearchExternalMsg.ChangeRoute(route))
        },
        onClickDeparture = { store.dispatch(SearchExternalMsg.ChangeDeparture(it)) },
        onClickArrival = { store.dispatch(SearchExternalMsg.ChangeArrival(it)) },
        onFind = {
            store.dispatch(SearchExternalMsg.Find)
            store.dispatch(SearchExternalMsg.SendAnalyticEvent(SearchEvent.Common.SearchFindPressed(service = TripServiceType.AIR)))
        },
        onAddRoute = { index ->
            store.dispatch(SearchExternalMsg.AddRoute)
            store.dispatch(SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.AddFlightPressed(index + 1)))
        },
        onPassengerAndFareSelected = { index: Int, fareClass: AirTariffType ->
            store.dispatch(SearchExternalMsg.ChangePassengerAndFare(index, fareClass))
            store.dispatch(SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.ClassChosen(fareClass)))
            store.dispatch(SearchExternalMsg.SendAnalyticEvent(SearchEvent.Common.PassangerNumberChosen(index)))
        },
        onDateSelected = { id, start, end ->
            store.dispatch(SearchExternalMsg.ChangeDate(id, start, end))
            store.dispatch(
                SearchExternalMsg.SendAnalyticEvent(
                    AirAnalyticEvent.Search.DateChosen(
                        date = SearchEvent.Companion.DateAnalytic.There(
                            start.toLocalDateTime()
                        )
                    )
                )
            )
        },
        onComplexRoute = {
            store.dispatch(SearchExternalMsg.OnComplexRoute)
            if (state.searchType is SearchViewState.Content.ComplexRoute) {
                // The check reads searchType after OnComplexRoute has been dispatched; a
                // ComplexRoute value at this point is reported as SimpleRoutePressed.
                store.dispatch(
                    SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.SimpleRoutePressed)
                )
            } else {
                // Any other search type reports two events, Difficult and then DifficultOpened, in
                // that order.
                store.dispatch(
                    SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.Difficult)
                )
                store.dispatch(
                    SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.DifficultOpened)
                )
            }
        },
        onOpenCalendar = { store.dispatch(SearchExternalMsg.OpenCalendar(it)) }
    )
    // Keyed on Unit, so Opened is sent once when SearchUi enters composition and not on
    // recompositions; leaving composition and entering it again sends it again.
    LaunchedEffect(Unit) {
        store.dispatch(SearchExternalMsg.SendAnalyticEvent(AirAnalyticEvent.Search.Opened))
    }
}

/**
 * Lays out whatever SearchViewState holds and sends every edit out through its callbacks, so it
 * has no store dependency; the passenger dialog flag is its only own state besides scrolling.
 */
@Composable
internal fun Main(
    state: SearchViewState,
    onClose: () -> Unit,
    onDelete: (String, Int) -> Unit,
    onChange: (String) -> Unit,
    onClickDeparture: (String) -> Unit,
    onClickArrival: (String) -> Unit,
    onFind: () -> Unit,
    onAddRoute: (Int) -> Unit,
    onPassengerAndFareSelected: (Int, AirTariffType) -> Unit,
    onDateSelected: (String, LocalDate, LocalDate?) -> Unit,
    onComplexRoute: () -> Unit,
    onOpenCalendar: (String?) -> Unit,
) {
    // remember keeps the flag across recompositions but does not save it, so the dialog is closed
    // again whenever Main leaves composition.
    val isPassengerDialogShow = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_air_search_title),
                showDivider = true,
                onClick = onClose,
            )
        },
    ) {
        // The scaffold's content padding is applied first, then the 16 inset, then scrolling, so
        // the scrolled content stays below the top bar.
        Column(
            modifier = Modifier
                .padding(it)
                .padding(DesignSystemTheme.spaces.space16)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space24),
        ) {
            // The informer is drawn only when serviceInfo is non-null; a null adds no empty gap,
            // because spacedBy only spaces children that are present.
            state.serviceInfo?.let { serviceInfo ->
                SolvatecTemplatesInformers.ServiceInfoInformer(
                    modifier = Modifier.fillMaxWidth(),
                    value = serviceInfo,
                )
            }
            // Covers both Content subtypes; in both forms the passenger click only sets the local
            // dialog flag and sends nothing to the store.
            when (val searchType = state.searchType) {
                is SearchViewState.Content.ComplexRoute -> ComplexRoute(
                    route = searchType,
                    calendarOpenedId = state.calendarOpenedId,
                    passengerAndFares = state.passengerAndFares,
                    onDelete = onDelete,
                    onChange = onChange,
                    onDepartureClick = onClickDeparture,
                    onArrivalClick = onClickArrival,
                    onPassengerClick = { isPassengerDialogShow.value = true },
                    onAddRoute = onAddRoute,
                    onDateSelected = onDateSelected,
                    onOpenCalendar = onOpenCalendar,
                )

                is SearchViewState.Content.SingleRoute -> SingeRoute(
                    calendarOpenedId = state.calendarOpenedId,
                    route = searchType,
                    passengerAndFares = state.passengerAndFares,
                    onChange = onChange,
                    onDepartureClick = onClickDeparture,
                    onArrivalClick = onClickArrival,
                    onPassengerClick = { isPassengerDialogShow.value = true },
                    onDateSelected = onDateSelected,
                    onOpenCalendar = onOpenCalendar,
                )
            }
            // The second button's label is taken from state.complexRoute, so the store supplies
            // the text for the current mode.
            Buttons(
                complexRoute = state.complexRoute,
                onFind = onFind,
                onComplexRoute = onComplexRoute,
            )
        }
        // onClose only hides the dialog, so cancelling sends nothing to the store; onDone reports
        // the chosen values first and hides the dialog second.
        if (isPassengerDialogShow.value) {
            FareAndPassenger(state.passengerAndFaresDialog,
                onClose = { isPassengerDialogShow.value = false },
                onDone = { id, fareClass ->
                    onPassengerAndFareSelected(id, fareClass)
                    isPassengerDialogShow.value = false
                }
            )
        }
    }
}

/**
 * Multi-flight form: one Route per flight in list order, an optional add-flight row, and the
 * passenger field last, spaced by 24.
 */
@Composable
private fun ComplexRoute(
    route: SearchViewState.Content.ComplexRoute,
    calendarOpenedId: String?,
    passengerAndFares: String,
    onDelete: (String, Int) -> Unit,
    onChange: (String) -> Unit,
    onDepartureClick: (String) -> Unit,
    onArrivalClick: (String) -> Unit,
    onPassengerClick: () -> Unit,
    onAddRoute: (Int) -> Unit,
    onDateSelected: (String, LocalDate, LocalDate?) -> Unit,
    onOpenCalendar: (String?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space24),
        horizontalAlignment = Alignment.Start
    ) {
        // The index is captured for each item, so onDelete reports that flight's position in the
        // current list. isSelected is true for a flight whose id matches calendarOpenedId.
        route.route.forEachIndexed { index, item ->
            Route(
                flight = item,
                isSelected = calendarOpenedId == item.id,
                content = route,
                onDelete = { onDelete(item.id, index) },
                onChange = { onChange(item.id) },
                onDepartureClick = { onDepartureClick(item.id) },
                onArrivalClick = { onArrivalClick(item.id) },
                onDateSelected = onDateSelected,
                onOpenCalendar = onOpenCalendar,
            )
        }
        // addingAvailable from the store decides whether the row is shown. The row click and its
        // icon click both pass route.route.size, so with two flights they pass 2, which SearchUi
        // reports as AddFlightPressed(3).
        if (route.addingAvailable) {
            SolvatecListItem.Icon(
                title = stringResource(R.string.sw_air_search_add_route),
                modifier = Modifier
                    .clickable { onAddRoute(route.route.size) },
                onStartIconClick = { onAddRoute(route.route.size) },
                startIcon = painterResource(stg.design.components.R.drawable.add),
            )
        }
        PassengerAndFares(
            passengerAndFares = passengerAndFares,
            onClick = onPassengerClick,
        )
    }
}

/**
 * Single-flight form with one Route and the passenger field, spaced by 16 instead of 24. The
 * onDelete given to Route is empty, so deletion does nothing here.
 */
@Composable
private fun SingeRoute(
    calendarOpenedId: String?,
    route: SearchViewState.Content.SingleRoute,
    passengerAndFares: String,
    onChange: (String) -> Unit,
    onDepartureClick: (String) -> Unit,
    onArrivalClick: (String) -> Unit,
    onPassengerClick: () -> Unit,
    onDateSelected: (String, LocalDate, LocalDate?) -> Unit,
    onOpenCalendar: (String?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16),
        horizontalAlignment = Alignment.Start
    ) {
        Route(
            route.flight,
            isSelected = calendarOpenedId == route.flight.id,
            content = route,
            onDelete = { },
            onChange = { onChange(route.flight.id) },
            onDepartureClick = { onDepartureClick(route.flight.id) },
            onArrivalClick = { onArrivalClick(route.flight.id) },
            onDateSelected = onDateSelected,
            onOpenCalendar = onOpenCalendar,
        )
        PassengerAndFares(
            passengerAndFares = passengerAndFares,
            onClick = onPassengerClick
        )
    }
}

/**
 * A read-only field used as a button: both the whole field and its trailing icon call onClick.
 * onValueChange ignores typing because the text comes only from passengerAndFares.
 */
@Composable
private fun PassengerAndFares(
    passengerAndFares: String,
    onClick: () -> Unit,
) {
    SolvatecInputs.Input(
        modifier = Modifier
            .clickable(onClick = onClick),
        value = passengerAndFares,
        isEnabled = true,
        onValueChange = {},
        label = stringResource(R.string.sw_air_search_passenger),
        isError = false,
        leadingIcon = painterResource(stg.design.components.R.drawable.account),
        trailingIcon = painterResource(stg.design.components.R.drawable.down),
        onEndIconClick = onClick,
        isPasswordVisible = true,
        placeholder = "",
        isReadOnly = true,
    )
}

/**
 * Draws one flight: an optional header with its name and delete label, the from/to pair, the date
 * field, and, while isSelected, a calendar modal whose kind depends on content.
 */
@Composable
private fun Route(
    flight: Identifiable<SearchViewState.Flight>,
    isSelected: Boolean,
    content: SearchViewState.Content,
    onDelete: () -> Unit,
    onChange: () -> Unit,
    onDepartureClick: () -> Unit,
    onArrivalClick: () -> Unit,
    onDateSelected: (String, LocalDate, LocalDate?) -> Unit,
    onOpenCalendar: (String?) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space16)
    ) {
        // The whole header row, delete label included, is skipped when name is null, so
        // deleteEnable matters only for named flights.
        flight.value.name?.let {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    text = it,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleL,
                )
                if (flight.value.deleteEnable) {
                    Text(
                        modifier = Modifier
                            .padding(bottom = DesignSystemTheme.spaces.space2)
                            .align(Alignment.CenterVertically)
                            .clickable(onClick = onDelete),
                        text = stringResource(R.string.sw_air_search_del),
                        color = DesignSystemTheme.colors.text.primary,
                        style = DesignSystemTheme.typography.paragraphM,
                    )
                }
            }
        }
        // The end icon calls onChange, which both forms bind to this flight's id and which
        // SearchUi dispatches as ChangeRoute.
        SolvatecDoubleInput.DoubleInput(
            firstValue = flight.value.departure,
            secondValue = flight.value.arrival,
            firstPlaceholder = stringResource(R.string.sw_air_search_from),
            secondPlaceholder = stringResource(R.string.sw_air_search_to),
            endIcon = painterResource(stg.design.components.R.drawable.from_to),
            onEndIconClick = onChange,
            onFirstClick = onDepartureClick,
            onSecondClick = onArrivalClick,
        )
        // Tapping the date field asks the store to open the calendar for this flight id. The modal
        // below appears only once the returned calendarOpenedId makes isSelected true.
        SolvatecInputs.Input(
            modifier = Modifier
                .clickable(onClick = { onOpenCalendar(flight.id) }),
            value = flight.value.date,
            isEnabled = true,
            onValueChange = {},
            label = stringResource(R.string.sw_air_search_when),
            isError = false,
            leadingIcon = painterResource(stg.design.components.R.drawable.calendar),
            isPasswordVisible = true,
            placeholder = "",
            isReadOnly = true,
        )
        // Dismissing and confirming both report null through onOpenCalendar. The modal stays on
        // screen as long as the state keeps isSelected true.
        if (isSelected) {
            // Legs of a multi-flight route pick one day, preselected from the first date of
            // dateValue, and confirm is enabled only for a complete one-day pick. The
            // single-flight form picks a day or an interval, preselected from the whole dateValue,
            // and confirm is enabled for anything but Empty.
            when (content) {
                is SearchViewState.Content.ComplexRoute -> SolvatecModal.Calendar(
                    title = stringResource(R.string.sw_air_trip_dates),
                    calendarState = rememberCalendarOneState(
                        selectedDay = flight.value.dateValue?.first
                    ),
                    positiveEnabled = {
                        it is CalendarState.Selected.One.Complete
                    },
                    positiveText = { it.toTitle() },
                    onDismissRequest = { onOpenCalendar(null) },
                    onPositiveClick = { state ->
                        if (state is CalendarState.Selected.One.Complete) {
                            // A one-day pick is sent with a null end date, and the date is
                            // reported before the calendar is asked to close.
                            onDateSelected(flight.id, state.value, null)
                            onOpenCalendar(null)
                        }
                    },
                )

                is SearchViewState.Content.SingleRoute -> SolvatecModal.Calendar(
                    title = stringResource(R.string.sw_air_trip_dates),
                    calendarState = rememberCalendarIntervalOrOneState(selectedRange = flight.value.dateValue),
                    positiveEnabled = {
                        it != CalendarState.Selected.IntervalOrOne.Empty
                    },
                    positiveText = { it.toTitle() },
                    onDismissRequest = { onOpenCalendar(null) },
                    onPositiveClick = { state: CalendarState.Selected.IntervalOrOne ->
                        when (state) {
                            is CalendarState.Selected.IntervalOrOne.CompleteOne -> {
                                // A single day is sent with a null end, the same as in the
                                // multi-flight calendar.
                                onDateSelected(flight.id, state.value, null)
                                onOpenCalendar(null)
                            }

                            is CalendarState.Selected.IntervalOrOne.CompleteInterval -> {
                                // An interval sends both of its ends; SearchUi's analytics event
                                // uses only the start.
                                onDateSelected(flight.id, state.start, state.end)
                                onOpenCalendar(null)
                            }

                            // positiveEnabled disables confirm for Empty; this branch keeps the
                            // when exhaustive and does nothing.
                            CalendarState.Selected.IntervalOrOne.Empty -> {}
                        }
                    },
                )
            }
        }
    }
}

/**
 * Find is a full-width primary button; below it, a text button with the store-supplied label
 * switches the route mode through onComplexRoute.
 */
@Composable
private fun Buttons(
    complexRoute: String,
    onFind: () -> Unit,
    onComplexRoute: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space8),
        horizontalAlignment = Alignment.Start
    ) {
        SolvatecButtons.Primary(
            modifier = Modifier
                .fillMaxWidth(),
            text = stringResource(id = R.string.sw_air_search_find),
            sizes = ButtonSizes.Primary.Large,
            onClick = onFind
        )
        SolvatecButtons.Text(
            modifier = Modifier
                .fillMaxWidth(),
            text = complexRoute,
            sizes = ButtonSizes.Text.Large,
            onClick = onComplexRoute
        )
    }
}


@SwPreview
@Composable
private fun ComplexSearchPreview() {
    SolvatecTheme {
    }
}


@SwPreview
@Composable
private fun SingleSearchPreview() {
    SolvatecTheme {
    }
}
