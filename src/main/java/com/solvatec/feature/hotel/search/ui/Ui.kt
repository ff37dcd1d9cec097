/*
 * Renders the hotel search form and turns user actions into messages for a store. Search collects
 * the store's SearchViewState and hands Main one callback per action, each of which dispatches a
 * SearchExternalMsg. Main draws the form and keeps four local visibility flags that open a guest
 * counter sheet, two check-in/check-out time pickers and a date-range calendar. At most one of
 * these modals is shown at a time. Results flow back to the store only through the callbacks, and
 * the screen re-renders from the next state the store emits.
 */
package com.solvatec.feature.hotel.search.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.common.HotelAnalyticEvents
import com.solvatec.feature.hotel.search.feature.SearchAnalyticTrigger
import com.solvatec.feature.hotel.search.feature.SearchExternalMsg
import com.solvatec.feature.hotel.search.feature.SearchViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.LocalTime
import stg.design.components.R as ComponentsR
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarIntervalState
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.list_select.SolvatecListSelect
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.time.SolvatecTime
import stg.design.components.extensions.Spacer
import stg.design.components.extensions.plus
import stg.design.components.templates.informers.SolvatecTemplatesInformers
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Entry point that binds the screen to the store; Main itself never touches the store, so it can
 * be previewed with plain lambdas.
 */
@Composable
fun Search(
    store: Store<SearchViewState, SearchExternalMsg>
) {
    // Delegated read of the store's state flow; each new SearchViewState recomposes Main with
    // fresh labels and flags.
    val state by store.state.collectAsState()
    // Every callback is a thin dispatch wrapper. Counter dismissal sends only an analytic event,
    // because guest and room counts already reach the store on each increment or decrement click.
    Main(
        state = state,
        onClose = { store.dispatch(SearchExternalMsg.Close) },
        onSearchPlace = { store.dispatch(SearchExternalMsg.OpenPlace) },
        onChangeDateOfResidence = { dateIn, dateOut -> store.dispatch(SearchExternalMsg.ChangedDateOfResidence(dateIn, dateOut)) },
        onIncreaseNumberGuests = { store.dispatch(SearchExternalMsg.IncrementNumberOfGuests) },
        onDecreaseNumberGuests = { store.dispatch(SearchExternalMsg.DecrementNumberOfGuests) },
        onIncreaseNumberRooms = { store.dispatch(SearchExternalMsg.IncrementNumberOfRooms) },
        onDecreaseNumberRooms = { store.dispatch(SearchExternalMsg.DecrementNumberOfRooms) },
        onCounterModalDismiss = { store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(SearchAnalyticTrigger.ClosedModalNumberOfGuests)) },
        onEarlyCheckInChange = { store.dispatch(SearchExternalMsg.ChangedEarlyCheckIn(it)) },
        onLateCheckOutChange = { store.dispatch(SearchExternalMsg.ChangedLateCheckOut(it)) },
        onSearchClick = { store.dispatch(SearchExternalMsg.Search) },
        onDateOfResidenceForciblyShown = { store.dispatch(SearchExternalMsg.DateOfResidenceSelectionIsForciblyShown) }
    )
    // Keyed on Unit, so the Opened analytic event is sent once when Search enters the composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        store.dispatch(SearchExternalMsg.ProcessAnalyticEvent(HotelAnalyticEvents.Search.Opened))
    }
}

@Composable
internal fun Main(
    state: SearchViewState,
    onClose: () -> Unit,
    onSearchPlace: () -> Unit,
    onChangeDateOfResidence: (LocalDate, LocalDate) -> Unit,
    onIncreaseNumberGuests: () -> Unit,
    onDecreaseNumberGuests: () -> Unit,
    onIncreaseNumberRooms: () -> Unit,
    onDecreaseNumberRooms: () -> Unit,
    onCounterModalDismiss: () -> Unit,
    onEarlyCheckInChange: (LocalTime?) -> Unit,
    onLateCheckOutChange: (LocalTime?) -> Unit,
    onSearchClick: () -> Unit,
    onDateOfResidenceForciblyShown: () -> Unit,
) {
    // Modal visibility lives in remembered composition state, not in the store. Whether a modal is
    // open is therefore lost if the composition is recreated, while the chosen values persist in
    // the store.
    var isCounterModalVisible by remember { mutableStateOf(false) }
    // Despite its name, this flag controls the early check-in time picker, opened from the
    // earlyCheckInLabel button.
    var isEarlyCheckOutModalVisible by remember { mutableStateOf(false) }
    var isLateCheckOutModalVisible by remember { mutableStateOf(false) }
    var isCalendarModalVisible by remember { mutableStateOf(false) }

    // Runs during composition. It opens the calendar locally and tells the store that the forced
    // opening happened. The local flag then keeps the calendar open until the user confirms or
    // dismisses it.
    if (state.isForceOpenDatesOfResidenceSelection) {
        isCalendarModalVisible = true
        onDateOfResidenceForciblyShown()
    }

    // The scaffold passes its content insets as the lambda parameter used in the Column's padding.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_hotel_search_title),
                showDivider = true,
                onClick = onClose,
            )
        },
    ) {
        // The padding combines the scaffold insets with 16.dp through the imported plus extension,
        // so content clears the top bar and also keeps a 16.dp margin.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(it + 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The informer is shown only when the state carries non-null service info. Otherwise
            // the place field is the first item.
            state.serviceInfo?.let { SolvatecTemplatesInformers.ServiceInfoInformer(value = it) }
            // Unlike the other fields, this one opens no local modal; it only dispatches
            // OpenPlace, and the chosen place comes back through state.place.
            SolvatecInputs.SelectButton(
                value = state.place,
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.sw_hotel_search_city_or_hotel),
                leadingIcon = painterResource(ComponentsR.drawable.pin),
                onClick = onSearchPlace
            )
            SolvatecInputs.SelectButton(
                value = state.dateOfResidenceText,
                modifier = Modifier.fillMaxWidth(),
                label = stringResource(R.string.sw_hotel_search_date_of_residence),
                leadingIcon = painterResource(ComponentsR.drawable.calendar),
                onClick = { isCalendarModalVisible = true }
            )
            // Has no label, so the guest summary in numberOfGuestsLabel is the only text shown.
            SolvatecInputs.SelectButton(
                value = state.numberOfGuestsLabel,
                modifier = Modifier.fillMaxWidth(),
                leadingIcon = painterResource(ComponentsR.drawable.account),
                trailingIcon = painterResource(ComponentsR.drawable.down),
                onClick = { isCounterModalVisible = true }
            )
            // The early check-in and late check-out buttons share the row equally through
            // weight(1f), with 8.dp between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                SolvatecInputs.SelectButton(
                    value = state.earlyCheckInLabel,
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(R.string.sw_hotel_search_early_check_in),
                    trailingIcon = painterResource(ComponentsR.drawable.down),
                    onClick = { isEarlyCheckOutModalVisible = true }
                )
                SolvatecInputs.SelectButton(
                    value = state.lateCheckOutLabel,
                    modifier = Modifier.weight(1f),
                    placeholder = stringResource(R.string.sw_hotel_search_late_check_out),
                    trailingIcon = painterResource(ComponentsR.drawable.down),
                    onClick = { isLateCheckOutModalVisible = true }
                )
            }
            // Adds to the Column's 16.dp spacing on both sides. The gap before the search button
            // is 16 + 8 + 16 = 40.dp.
            Spacer(height = 8.dp)
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_hotel_search_action),
                modifier = Modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                onClick = onSearchClick
            )
        }
    }

    when {
        // The branches are tested in order, so only the first visible flag shows. For example, if
        // both the counter and the calendar flags are true, only the counter sheet appears, and
        // the calendar shows once the counter is dismissed.
        isCounterModalVisible -> {
            // The dismiss lambda reads the flag when it is called. If both Done and the sheet's
            // own dismissal fire, only the first call sends the analytic event, because the flag
            // is already false for the second.
            CounterModal(
                value = state.numberOfGuestsValue,
                isIncrementAvailable = state.isIncrementGuestsAvailable,
                isDecrementAvailable = state.isDecrementGuestsAvailable,
                roomValue = state.roomNumber,
                isIncrementRoomAvailable = state.roomIncrementEnable,
                isDecrementRoomAvailable = state.roomDecrementEnable,
                onIncrementClick = onIncreaseNumberGuests,
                onDecrementClick = onDecreaseNumberGuests,
                onRoomIncrementClick = onIncreaseNumberRooms,
                onRoomDecrementClick = onDecreaseNumberRooms,
                onDismissRequest = {
                    if (isCounterModalVisible) onCounterModalDismiss()
                    isCounterModalVisible = false
                }
            )
        }

        // Hours are limited to 0..13 with ten-minute steps. Dismissing leaves the stored time
        // unchanged, "select" sends the picked LocalTime, and "not needed" sends null to clear it.
        isEarlyCheckOutModalVisible -> {
            SolvatecTime.Modal(
                title = stringResource(R.string.sw_hotel_search_early_check_in_modal_title),
                description = stringResource(R.string.sw_hotel_search_early_check_in_modal_description),
                positiveText = stringResource(R.string.sw_hotel_search_check_modal_select),
                negativeText = stringResource(R.string.sw_hotel_search_check_modal_not_needed),
                hour = state.earlyCheckIn.hour,
                minute = state.earlyCheckIn.minute,
                gap = SolvatecTime.MinuteGap.TEN,
                range = 0..13,
                onDismissRequest = { isEarlyCheckOutModalVisible = false },
                onPositiveClick = { hour, minute ->
                    onEarlyCheckInChange(LocalTime(hour, minute))
                    isEarlyCheckOutModalVisible = false
                },
                onNegativeClick = {
                    onEarlyCheckInChange(null)
                    isEarlyCheckOutModalVisible = false
                }
            )
        }

        // Same picker as the early check-in one, but with hours 13..23. Hour 13 falls within both
        // ranges, so 13:00 can be chosen on either picker.
        isLateCheckOutModalVisible -> {
            SolvatecTime.Modal(
                title = stringResource(R.string.sw_hotel_search_late_check_out_modal_title),
                description = stringResource(R.string.sw_hotel_search_late_check_out_modal_description),
                positiveText = stringResource(R.string.sw_hotel_search_check_modal_select),
                negativeText = stringResource(R.string.sw_hotel_search_check_modal_not_needed),
                hour = state.lateCheckOut.hour,
                minute = state.lateCheckOut.minute,
                gap = SolvatecTime.MinuteGap.TEN,
                range = 13..23,
                onDismissRequest = { isLateCheckOutModalVisible = false },
                onPositiveClick = { hour, minute ->
                    onLateCheckOutChange(LocalTime(hour, minute))
                    isLateCheckOutModalVisible = false
                },
                onNegativeClick = {
                    onLateCheckOutChange(null)
                    isLateCheckOutModalVisible = false
                }
            )
        }

        // The calendar state is remembered inside this branch. It is therefore rebuilt from
        // state.dateOfResidence each time the modal opens, and any half-made selection from an
        // earlier opening is discarded. A one-day minimumPeriod is passed.
        isCalendarModalVisible -> {
            val calendarState = rememberCalendarIntervalState(
                minimumPeriod = DatePeriod(days = 1),
                selectedRange = state.dateOfResidence,
            )
            // The positive button is enabled only for a complete interval. The type check in
            // onPositiveClick is still needed because the lambda receives the general selection
            // type; an incomplete selection just closes the modal without dispatching.
            SolvatecModal.Calendar(
                title = stringResource(R.string.sw_hotel_search_calendar_modal_title),
                calendarState = calendarState,
                positiveText = { CalendarModalSelectText(it) },
                positiveEnabled = { it is CalendarState.Selected.Interval.Complete },
                onPositiveClick = { selected ->
                    if (selected is CalendarState.Selected.Interval.Complete) {
                        // The interval start becomes the check-in date and the end becomes the
                        // check-out date in ChangedDateOfResidence.
                        onChangeDateOfResidence(selected.start, selected.end)
                    }
                    isCalendarModalVisible = false
                },
                onDismissRequest = { isCalendarModalVisible = false }
            )
        }
    }
}

/**
 * Preview of the screen built from a sample SearchViewState with no-op callbacks.
 */
@Preview
@Composable
private fun MainPreview() = SolvatecTheme {
    // All local modal flags start false and the force-open flag is false, so the preview renders
    // only the form. Because serviceInfo is null, no informer is drawn.
    Main(
        state = SearchViewState(
            place = "Москва, Россия",
            dateOfResidenceText = "23 – 26 июля",
            dateOfResidence = null,
            numberOfGuestsLabel = "1 гость",
            numberOfGuestsValue = "1",
            isDecrementGuestsAvailable = false,
            isIncrementGuestsAvailable = true,
            earlyCheckInLabel = "07:10",
            lateCheckOutLabel = "18:00",
            earlyCheckIn = LocalTime(7, 10),
            lateCheckOut = LocalTime(18, 0),
            isForceOpenDatesOfResidenceSelection = false,
            serviceInfo = null,
            roomNumber = null,
            roomIncrementEnable = false,
            roomDecrementEnable = false,
        ),
        onClose = { },
        onSearchPlace = { },
        onChangeDateOfResidence = { _, _ -> },
        onIncreaseNumberGuests = { },
        onDecreaseNumberGuests = { },
        onIncreaseNumberRooms = { },
        onDecreaseNumberRooms = { },
        onCounterModalDismiss = { },
        onEarlyCheckInChange = { },
        onLateCheckOutChange = { },
        onSearchClick = { },
        onDateOfResidenceForciblyShown = { }
    )
}

/**
 * Bottom sheet for the guest count and an optional room count. A non-null roomValue switches the
 * title and guests label to the redesign strings and adds a room counter row. When roomValue is
 * null, only the guests counter is shown.
 */
@Composable
internal fun CounterModal(
    value: String,
    isIncrementAvailable: Boolean,
    isDecrementAvailable: Boolean,
    roomValue: String?,
    isIncrementRoomAvailable: Boolean,
    isDecrementRoomAvailable: Boolean,
    onIncrementClick: () -> Unit,
    onDecrementClick: () -> Unit,
    onRoomIncrementClick: () -> Unit,
    onRoomDecrementClick: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // The sheet's own dismissal and the Done button both call the same onDismissRequest, so the
    // caller sees one path for closing.
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // stringResource never returns null, so the elvis fallback applies only when roomValue
            // is null. The result is the redesign title with rooms and the older title without.
            Text(
                text = roomValue?.let { stringResource(R.string.sw_hotel_search_counter_modal_title_redesign) }
                    ?: stringResource(R.string.sw_hotel_search_counter_modal_title),
                color = DesignSystemTheme.colors.text.highestContrast,
                style = DesignSystemTheme.typography.titleXS
            )
            // The label's weight(1f) takes the free width and pushes the counter to the row's end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = roomValue?.let { stringResource(R.string.sw_hotel_search_counter_modal_guests_redesign) }
                        ?: stringResource(R.string.sw_hotel_search_counter_modal_guests),
                    modifier = Modifier.weight(1f),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.bodyL
                )
                // The counter shows value as given. Its buttons are enabled by flags computed in
                // the state, so limits are enforced by whoever builds SearchViewState, not here.
                SolvatecListSelect.Counter(
                    value = value,
                    incrementEnabled = isIncrementAvailable,
                    decrementEnabled = isDecrementAvailable,
                    onIncrementClick = onIncrementClick,
                    onDecrementClick = onDecrementClick
                )
            }
            // Inside the let, roomValue is used as a non-null String for the room counter's value.
            roomValue?.let {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.sw_hotel_search_counter_modal_room_redesign),
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.colors.text.highestContrast,
                        style = DesignSystemTheme.typography.bodyL
                    )
                    SolvatecListSelect.Counter(
                        value = roomValue,
                        incrementEnabled = isIncrementRoomAvailable,
                        decrementEnabled = isDecrementRoomAvailable,
                        onIncrementClick = onRoomIncrementClick,
                        onDecrementClick = onRoomDecrementClick
                    )
                }
            }
            // Done applies nothing of its own, since counts were already sent on each click. It
            // just closes the sheet through onDismissRequest.
            SolvatecButtons.Primary(
                text = stringResource(R.string.sw_hotel_search_counter_modal_done),
                modifier = Modifier.fillMaxWidth(),
                sizes = ButtonSizes.Primary.Large,
                onClick = onDismissRequest
            )
        }
    }
}

/**
 * Preview with a non-null roomValue, so it shows the redesign texts and the room row, with guest
 * increment disabled.
 */
@Preview
@Composable
private fun CounterModalPreview() = SolvatecTheme {
    CounterModal(
        value = "1 гость",
        isIncrementAvailable = false,
        isDecrementAvailable = true,
        roomValue = "1 номер",
        isIncrementRoomAvailable = true,
        isDecrementRoomAvailable = true,
        onIncrementClick = { },
        onDecrementClick = { },
        onRoomIncrementClick = { },
        onRoomDecrementClick = { },
        onDismissRequest = { },
    )
}
