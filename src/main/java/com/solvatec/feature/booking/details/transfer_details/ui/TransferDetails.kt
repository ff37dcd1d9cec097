/*
 * Renders the transfer-details booking screen in Jetpack Compose and turns each user edit into a
 * TransferDetailsExternalMsg sent to the component. TransferDetailsUi collects the component's
 * state flow and builds stable callbacks. DetailsContentUi picks a loader, a failure informer or
 * the form from the state variant, and ContentUi draws the form and its pickers. Departure pickers
 * and terminal sheets open through local flags, while arrival pickers show only while the state
 * has isModalArrivalDate or isModalArrivalTime set, and they close through close messages. Typed
 * text fields keep local copies seeded from the first ViewState they see.
 */
package com.solvatec.feature.booking.details.transfer_details.ui

import android.text.TextUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.details.transfer_details.feature.Completable
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsExternalMsg
import com.solvatec.feature.booking.details.transfer_details.feature.TransferDetailsViewState
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.inputs.SolvatecInputs
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.modal.SolvatecModal
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.text.SolvatecText
import stg.design.components.components.time.SolvatecTime
import stg.design.components.extensions.Spacer
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

@Composable
fun TransferDetailsUi(
    component: BookingFeatureApi.TransferDetails,
) {
    // Each new state emitted by the component recomposes the screen; the remembered callbacks
    // below keep their identity through this and are rebuilt only when the component instance
    // changes.
    val state by component.state.collectAsState()

    // Every callback is remembered with the component as key, so the same lambda instance is
    // handed to the children on each recomposition; a different component rebuilds all of them.
    val onDepartureTerminalChange = remember(component) {
        { terminal: String ->
            component.dispatch(TransferDetailsExternalMsg.SetDepartureTerminal(terminal))
        }
    }

    val onArrivalTerminalChange = remember(component) {
        { terminal: String ->
            component.dispatch(TransferDetailsExternalMsg.SetArrivalTerminal(terminal))
        }
    }

    val onArrivalNumberChange = remember(component) {
        { number: String ->
            component.dispatch(TransferDetailsExternalMsg.SetArrivalNumber(number))
        }
    }

    val onCarriageNumberChange = remember(component) {
        { number: String ->
            component.dispatch(TransferDetailsExternalMsg.SetCarriageNumber(number))
        }
    }

    // A null date is passed through unchanged, which is what the calendar pickers send when no day
    // is selected.
    val onArrivalDateChange = remember(component) {
        { date: LocalDateTime? ->
            component.dispatch(TransferDetailsExternalMsg.SetArrivalDate(date))
        }
    }

    val onDepartureDateChange = remember(component) {
        { date: LocalDateTime? ->
            component.dispatch(TransferDetailsExternalMsg.SetDepartureDate(date))
        }
    }

    // Hour and minute arrive as two separate ints, exactly as the time modal returns them.
    val onArrivalTimeChange = remember(component) {
        { hour: Int, minute: Int ->
            component.dispatch(TransferDetailsExternalMsg.SetArrivalTime(hour, minute))
        }
    }

    val onDepartureTimeChange = remember(component) {
        { hour: Int, minute: Int ->
            component.dispatch(TransferDetailsExternalMsg.SetDepartureTime(hour, minute))
        }
    }

    // Feeds the signature field that ContentUi draws only when state.showTable is true.
    val onTableSignatureChange = remember(component) {
        { signature: String ->
            component.dispatch(TransferDetailsExternalMsg.SetTabletSignature(signature))
        }
    }

    val onNotesChange = remember(component) {
        { notes: String ->
            component.dispatch(TransferDetailsExternalMsg.SetNotes(notes))
        }
    }

    // Sent by the save button, which ContentUi shows only when the form is editable and
    // state.isDataChanged is true.
    val onTransferUpdate = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.TransferUpdate)
        }
    }

    val onClose = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.Close)
        }
    }

    // These two only ask the component to open the arrival pickers; the dialogs appear when the
    // resulting state has isModalArrivalDate or isModalArrivalTime set, so whether a picker opens
    // is decided by the component, not here.
    val checkOpeningArrivalDate = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.CheckOpeningArrivalDate)
        }
    }

    val checkOpeningArrivalTime = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.CheckOpeningArrivalTime)
        }
    }

    // Dispatched both after a confirmed arrival pick and on dismiss; the dialog stays visible for
    // as long as the state flag remains set.
    val onCloseArrivalDate = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.CloseArrivalDate)
        }
    }

    val onCloseArrivalTime = remember(component) {
        {
            component.dispatch(TransferDetailsExternalMsg.CloseArrivalTime)
        }
    }


    // DetailsContentUi takes only plain state and lambdas, so it has no dependency on the
    // component type.
    DetailsContentUi(
        state = state,
        onDepartureTerminal = onDepartureTerminalChange,
        onArrivalTerminal = onArrivalTerminalChange,
        onArrivalNumber = onArrivalNumberChange,
        onCarriageNumber = onCarriageNumberChange,
        onArrivalDate = onArrivalDateChange,
        onDepartureDate = onDepartureDateChange,
        onArrivalTime = onArrivalTimeChange,
        onDepartureTime = onDepartureTimeChange,
        onTableSignature = onTableSignatureChange,
        onNotes = onNotesChange,
        onTransferUpdate = onTransferUpdate,
        onClose = onClose,
        checkOpeningArrivalDate = checkOpeningArrivalDate,
        checkOpeningArrivalTime = checkOpeningArrivalTime,
        onCloseArrivalDate = onCloseArrivalDate,
        onCloseArrivalTime = onCloseArrivalTime,
    )
}

/**
 * Wraps the screen in the design-system scaffold with a top bar titled from resources whose click
 * dispatches Close, and chooses the body from the state variant: a loader, a failure informer or
 * the editable form.
 */
@Composable
fun DetailsContentUi(
    state: TransferDetailsViewState,
    onDepartureTerminal: (String) -> Unit,
    onArrivalTerminal: (String) -> Unit,
    onArrivalNumber: (String) -> Unit,
    onCarriageNumber: (String) -> Unit,
    onArrivalDate: (LocalDateTime?) -> Unit,
    onDepartureDate: (LocalDateTime?) -> Unit,
    onArrivalTime: (hour: Int, minute: Int) -> Unit,
    onDepartureTime: (hour: Int, minute: Int) -> Unit,
    onTableSignature: (String) -> Unit,
    onNotes: (String) -> Unit,
    onTransferUpdate: () -> Unit,
    onClose: () -> Unit,
    checkOpeningArrivalDate: () -> Unit,
    checkOpeningArrivalTime: () -> Unit,
    onCloseArrivalDate: () -> Unit,
    onCloseArrivalTime: () -> Unit,
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_booking_transfer_details_title),
                modifier = Modifier,
                onClick = onClose
            )
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
    ) { innerPadding ->
        when (state) {
            // Loading is matched as a value, while Failure and ViewState are matched by type
            // because their fields are read.
            TransferDetailsViewState.Loading -> {
                LoadingUi()
            }

            is TransferDetailsViewState.Failure -> {
                ErrorUi(
                    error = state.error,
                )
            }

            is TransferDetailsViewState.ViewState -> {
                // Every callback except onClose goes to the form, since closing is handled only by
                // the top bar.
                ContentUi(
                    state = state,
                    onDepartureTerminal = onDepartureTerminal,
                    onArrivalTerminal = onArrivalTerminal,
                    onArrivalNumber = onArrivalNumber,
                    onCarriageNumber = onCarriageNumber,
                    onArrivalDate = onArrivalDate,
                    onDepartureDate = onDepartureDate,
                    onArrivalTime = onArrivalTime,
                    onDepartureTime = onDepartureTime,
                    onTableSignature = onTableSignature,
                    onNotes = onNotes,
                    onTransferUpdate = onTransferUpdate,
                    checkOpeningArrivalDate = checkOpeningArrivalDate,
                    checkOpeningArrivalTime = checkOpeningArrivalTime,
                    onCloseArrivalDate = onCloseArrivalDate,
                    onCloseArrivalTime = onCloseArrivalTime,
                )
            }
        }
    }
}

/**
 * Centers a circular loader in the full body area, inset by 16dp.
 */
@Composable
private fun LoadingUi() {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * Maps the network failure to an informer: NO_CONNECTION gets its own title and text, while ERROR
 * and NO_DATA share the loading-failed texts; all cases use the same update button label.
 */
@Composable
private fun ErrorUi(
    error: NetworkFailure,
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        when (error) {
            NetworkFailure.NO_CONNECTION -> {
                SolvatecInformers.InternetError(
                    title = stringResource(com.solvatec.core.presentation.R.string.no_connection_title),
                    text = stringResource(com.solvatec.core.presentation.R.string.no_connection_description),
                    buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                )
            }

            // Both kinds share one message, so on this screen the user sees the same text for an
            // error and for missing data.
            NetworkFailure.ERROR, NetworkFailure.NO_DATA -> {
                SolvatecInformers.InternetError(
                    title = stringResource(com.solvatec.core.presentation.R.string.loading_failed_title),
                    text = stringResource(com.solvatec.core.presentation.R.string.loading_failed_description),
                    buttonText = stringResource(com.solvatec.core.presentation.R.string.update),
                )
            }
        }
    }
}

/**
 * Draws the editable transfer form in a scrolling column above a fixed footer for errors and the
 * save button. Display-only pickers either open local departure dialogs or dispatch arrival check
 * messages. Typed fields update a local copy and dispatch on every change. Each configurable row
 * is drawn only when state.fields carries its config. Error highlighting combines
 * state.indicationOfNotCompleted or a specific error flag with the field still being Uncompleted.
 */
@Composable
fun ContentUi(
    state: TransferDetailsViewState.ViewState,
    onDepartureTerminal: (String) -> Unit,
    onArrivalTerminal: (String) -> Unit,
    onArrivalNumber: (String) -> Unit,
    onCarriageNumber: (String) -> Unit,
    onArrivalDate: (LocalDateTime?) -> Unit,
    onDepartureDate: (LocalDateTime?) -> Unit,
    onArrivalTime: (hour: Int, minute: Int) -> Unit,
    onDepartureTime: (hour: Int, minute: Int) -> Unit,
    onTableSignature: (String) -> Unit,
    onNotes: (String) -> Unit,
    onTransferUpdate: () -> Unit,
    checkOpeningArrivalDate: () -> Unit,
    checkOpeningArrivalTime: () -> Unit,
    onCloseArrivalDate: () -> Unit,
    onCloseArrivalTime: () -> Unit,
) {
    // Both are used only by the save button, to hide the keyboard and drop focus before the update
    // is dispatched.
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // These text copies are remembered without keys, so they take the state value only on first
    // composition. Later changes from the component to these fields do not replace what is shown,
    // while every keystroke is both stored here and dispatched.
    var tableSignature by remember { mutableStateOf(state.tableSignature) }
    var notes by remember { mutableStateOf(state.notes) }
    // An Uncompleted arrival or carriage number starts its field empty; only a Completed value
    // supplies initial text.
    var arrivalNumber by remember { mutableStateOf((state.arrivalNumber as? Completable.Completed)?.value ?: "") }
    var carriageNumber by remember { mutableStateOf((state.carriageNumber as? Completable.Completed)?.value ?: "") }

    // Departure pickers and terminal sheets open through these local flags, unlike the arrival
    // pickers, whose visibility lives in the state. The flags and the text copies above are reset
    // if ContentUi leaves the composition, for example when the state switches to Loading and
    // back.
    var showDepartureTerminalModal by remember { mutableStateOf(false) }
    var showArrivalTerminalModal by remember { mutableStateOf(false) }
    var showDepartureDateModal by remember { mutableStateOf(false) }
    var showDepartureTimeModal by remember { mutableStateOf(false) }

    // The outer column stacks the scrolling form above the footer, both inset by 16dp with 16dp
    // gaps.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // weight with fill = false lets the form take at most the height left over after the
        // footer, so the errors and save button stay on screen while the fields scroll.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {

            // The row is skipped when its config is null. When shown, it is a display-only input
            // whose onValueChange ignores typing, and a click opens the time modal unless the form
            // is read-only. The text is the Completed value or empty, which lets the placeholder
            // show.
            state.fields.timeDeparture?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = !state.isReadOnly,
                            onClick = {
                                showDepartureTimeModal = true
                            },
                        ),
                    value = (state.timeDeparture as? Completable.Completed)?.value.orEmpty(),
                    isEnabled = true,
                    onValueChange = {},
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = (state.indicationOfNotCompleted || state.departureTimeError) &&
                            state.timeDeparture is Completable.Uncompleted,
                    isReadOnly = state.isReadOnly,
                    leadingIcon = painterResource(R.drawable.clock_icon),
                    trailingIcon = if (state.departureTimeError) {
                        // The error icon depends only on departureTimeError, while the highlight
                        // also needs the time to be Uncompleted: with departureTimeError true and
                        // a Completed time, the icon shows without the highlight.
                        painterResource(stg.design.components.R.drawable.error)
                    } else {
                        null
                    },
                    trailingIconColor = DesignSystemTheme.colors.feedback.error,
                    isPasswordVisible = true,
                )
            }

            // Same pattern as the time row, but it opens the calendar. Either
            // indicationOfNotCompleted or departureDateError highlights it, and only while the
            // date is Uncompleted.
            state.fields.dateDeparture?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = !state.isReadOnly,
                            onClick = {
                                showDepartureDateModal = true
                            },
                        ),
                    value = (state.dateDeparture as? Completable.Completed)?.value.orEmpty(),
                    isEnabled = true,
                    onValueChange = {},
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = (state.indicationOfNotCompleted || state.departureDateError) &&
                            state.dateDeparture is Completable.Uncompleted,
                    isReadOnly = state.isReadOnly,
                    leadingIcon = painterResource(R.drawable.calendar),
                    trailingIcon = if (state.departureDateError) {
                        painterResource(stg.design.components.R.drawable.error)
                    } else {
                        null
                    },
                    trailingIconColor = DesignSystemTheme.colors.feedback.error,
                    isPasswordVisible = true,
                )
            }

            // Opens the departure bottom sheet. The down-arrow icon goes through onEndIconClick
            // rather than the clickable modifier, so the read-only check is repeated there.
            state.fields.departureTerminal?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = !state.isReadOnly,
                            onClick = {
                                showDepartureTerminalModal = true
                            },
                        ),
                    value = (state.departureTerminal as? Completable.Completed)?.value.orEmpty(),
                    isEnabled = true,
                    onValueChange = {},
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = state.indicationOfNotCompleted && state.departureTerminal is Completable.Uncompleted,
                    isReadOnly = state.isReadOnly,
                    onEndIconClick = {
                        if (!state.isReadOnly) {
                            showDepartureTerminalModal = true
                        }
                    },
                    trailingIcon = painterResource(R.drawable.down),
                    isPasswordVisible = true,
                )
            }

            // Arrival time and date stop reacting to taps while either departure value is flagged
            // as an error or the form is read-only. For example, departureDateError true makes
            // enabled false, so tapping either arrival row sends no check message.
            AutoArrivalFields(
                viewState = state,
                isNegative = state.indicationOfNotCompleted,
                enabled = !state.departureTimeError && !state.departureDateError && !state.isReadOnly,
                readonly = state.isReadOnly,
                onArrivalTime = checkOpeningArrivalTime,
                onArrivalDate = checkOpeningArrivalDate,
            )

            // Follows the departure terminal pattern but writes through onArrivalTerminal.
            state.fields.arrivalTerminal?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            enabled = !state.isReadOnly,
                            onClick = {
                                showArrivalTerminalModal = true
                            },
                        ),
                    value = (state.arrivalTerminal as? Completable.Completed)?.value.orEmpty(),
                    isEnabled = true,
                    onValueChange = {},
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = state.indicationOfNotCompleted && state.arrivalTerminal is Completable.Uncompleted,
                    isReadOnly = state.isReadOnly,
                    onEndIconClick = {
                        if (!state.isReadOnly) {
                            showArrivalTerminalModal = true
                        }
                    },
                    trailingIcon = painterResource(R.drawable.down),
                    isPasswordVisible = true,
                )
            }

            // Arrival number is free text: each change updates the local copy and dispatches
            // SetArrivalNumber with the same string.
            state.fields.arrivalNumber?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = arrivalNumber,
                    isEnabled = true,
                    onValueChange = {
                        arrivalNumber = it
                        onArrivalNumber(it)
                    },
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = state.indicationOfNotCompleted && state.arrivalNumber is Completable.Uncompleted,
                    isReadOnly = state.isReadOnly,
                    isPasswordVisible = true,
                )
            }

            // Carriage number accepts only digit strings: a change with any non-digit is dropped
            // whole, so typing 12a over 12 keeps 12 and dispatches nothing. An empty string passes
            // as digits-only, so clearing the field works. Because the filter guards only typing,
            // the error check also flags a Completed state value that holds non-digits, again only
            // when indicationOfNotCompleted is set.
            state.fields.carriageNumber?.let { field ->
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = carriageNumber,
                    isEnabled = true,
                    onValueChange = {
                        if (TextUtils.isDigitsOnly(it)) {
                            carriageNumber = it
                            onCarriageNumber(it)
                        }
                    },
                    label = field.title,
                    placeholder = field.placeHolder,
                    isError = state.indicationOfNotCompleted && (
                            state.carriageNumber is Completable.Uncompleted ||
                                    state.carriageNumber is Completable.Completed && !TextUtils.isDigitsOnly(state.carriageNumber.value)
                            ),
                    isReadOnly = state.isReadOnly,
                    options = KeyboardOptions(keyboardType = KeyboardType.Number),
                    isPasswordVisible = true,
                )
            }

            // The signature row appears only when state.showTable is true. It has an empty
            // placeholder, and its text is sent to the component on every change.
            if (state.showTable) {
                SolvatecInputs.Input(
                    modifier = Modifier.fillMaxWidth(),
                    value = tableSignature,
                    isEnabled = true,
                    onValueChange = {
                        tableSignature = it
                        onTableSignature(it)
                    },
                    placeholder = "",
                    isReadOnly = state.isReadOnly,
                    label = stringResource(R.string.sw_booking_transfer_details_table),
                    trailingIcon = painterResource(R.drawable.cancel),
                    trailingIconColor = DesignSystemTheme.colors.surface.dark,
                    isPasswordVisible = true,
                )
            }

            // Notes are editable only when the form is not read-only. The end icon clears both the
            // local text and the component's value by dispatching an empty string.
            SolvatecText.TextArea(
                modifier = Modifier.fillMaxWidth(),
                value = notes,
                onValueChange = {
                    notes = it
                    onNotes(it)
                },
                label = stringResource(R.string.sw_booking_transfer_details_notes),
                enable = !state.isReadOnly,
                onEndIconClick = {
                    notes = ""
                    onNotes("")
                },
                placeholder = stringResource(R.string.sw_booking_transfer_details_comment),
            )

            // Choosing a row dispatches the terminal and closes the sheet, while dismissing
            // without a choice only clears the flag. The departure sheet lists state.endTerminals.
            if (showDepartureTerminalModal) {
                TerminalsModalDialog(
                    title = stringResource(R.string.sw_booking_transfer_departure_terminal),
                    terminals = state.endTerminals,
                    onDismissRequest = { showDepartureTerminalModal = false },
                    onPositiveClick = onDepartureTerminal
                )
            }

            // The arrival sheet lists state.startTerminals and dispatches through
            // onArrivalTerminal.
            if (showArrivalTerminalModal) {
                TerminalsModalDialog(
                    title = stringResource(R.string.sw_booking_transfer_arrival_terminal),
                    terminals = state.startTerminals,
                    onDismissRequest = { showArrivalTerminalModal = false },
                    onPositiveClick = onArrivalTerminal
                )
            }

            // Built inside the if, so the calendar state is dropped on close and rebuilt from the
            // current value each time the picker opens. It starts on the date part of
            // dateDepartureValue, or on no day when that is null.
            if (showDepartureDateModal) {
                val calendarState = rememberCalendarOneState(
                    selectedDay = state.dateDepartureValue?.date,
                )
                // Inside onPositiveClick the parameter named state is the calendar state and
                // shadows the view state, so selectedDate comes from the picker. A null selection
                // dispatches SetDepartureDate(null).
                SolvatecModal.Calendar(
                    title = state.departureDateTitle,
                    calendarState = calendarState,
                    positiveEnabled = { true },
                    onPositiveClick = { state ->
                        onDepartureDate(state.selectedDate?.toLocalDateTime())
                        showDepartureDateModal = false
                    },
                    onDismissRequest = {
                        showDepartureDateModal = false
                    },
                    positiveText = { stringResource(R.string.sw_booking_transfer_details_select) },
                )
            }

            // The time picker opens at timeDepartureValue's first and second as hour and minute.
            // Confirming dispatches the pick and closes; dismissing only closes.
            if (showDepartureTimeModal) {
                SolvatecTime.Modal(
                    title = state.departureTimeTitle,
                    description = "",
                    positiveText = stringResource(R.string.sw_booking_transfer_details_select),
                    hour = state.timeDepartureValue.first,
                    minute = state.timeDepartureValue.second,
                    onDismissRequest = {
                        showDepartureTimeModal = false
                    },
                    onPositiveClick = { hour, minute ->
                        onDepartureTime(hour, minute)
                        showDepartureTimeModal = false
                    },
                )
            }

            // The arrival calendar shows for as long as the component keeps isModalArrivalDate
            // set. Confirming dispatches the date before CloseArrivalDate, so the pick is sent
            // before the component is asked to close the dialog.
            if (state.isModalArrivalDate) {
                val calendarState = rememberCalendarOneState(
                    selectedDay = state.dateArrivalValue?.date,
                )
                SolvatecModal.Calendar(
                    title = stringResource(R.string.sw_booking_transfer_date_car),
                    calendarState = calendarState,
                    positiveEnabled = { true },
                    onPositiveClick = { state ->
                        onArrivalDate(state.selectedDate?.toLocalDateTime())
                        onCloseArrivalDate()
                    },
                    onDismissRequest = onCloseArrivalDate,
                    positiveText = { stringResource(R.string.sw_booking_transfer_details_select) },
                )
            }

            // Arrival time follows the same flow, seeded from timeArrivalValue, with
            // SetArrivalTime sent before CloseArrivalTime.
            if (state.isModalArrivalTime) {
                SolvatecTime.Modal(
                    title = stringResource(R.string.sw_booking_transfer_time_car),
                    description = "",
                    positiveText = stringResource(R.string.sw_booking_transfer_details_select),
                    hour = state.timeArrivalValue.first,
                    minute = state.timeArrivalValue.second,
                    onDismissRequest = onCloseArrivalTime,
                    onPositiveClick = { hour, minute ->
                        onArrivalTime(hour, minute)
                        onCloseArrivalTime()
                    },
                )
            }
        }
        // The footer sits outside the scroll area, so it stays in view below the form.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {

            // Each entry of state.errors is listed in an attention informer, whose click handler
            // does nothing.
            if (state.errors.isNotEmpty()) {
                SolvatecInformers.Attention(
                    items = state.errors,
                ) {}
            }

            // Save appears only for an editable form with changed data. The keyboard is hidden and
            // focus is force-cleared first, so the keyboard is closed before TransferUpdate is
            // dispatched.
            if (!state.isReadOnly && state.isDataChanged) {
                SolvatecButtons.Primary(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = stringResource(R.string.sw_booking_transfer_details_save),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = {
                        keyboardController?.hide()
                        focusManager.clearFocus(force = true)
                        onTransferUpdate()
                    },
                )
            }
        }
    }
}

/**
 * Shows a bottom sheet with a one-line, ellipsized title and one radio row per terminal, each
 * marked selected by its Checkable state. Tapping the row or its radio sends that terminal's value
 * and then dismisses, so any pick closes the sheet; an empty list shows only the title.
 */
@Composable
private fun TerminalsModalDialog(
    title: String,
    terminals: List<Checkable<String>>,
    onDismissRequest: () -> Unit,
    onPositiveClick: (String) -> Unit,
) {
    SolvatecBottomSheetDialogs.ModalSelect(
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = DesignSystemTheme.colors.text.highestContrast,
                overflow = TextOverflow.Ellipsis,
                style = DesignSystemTheme.typography.titleXS,
                maxLines = 1,
            )
            Spacer(12.dp)
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                terminals.forEach { checkable ->
                    SolvatecListItem.Radio(
                        title = checkable.value,
                        selected = checkable.isChecked,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(
                                onClick = {
                                    onPositiveClick(checkable.value)
                                    onDismissRequest()
                                },
                            ),
                        onClick = {
                            onPositiveClick(checkable.value)
                            onDismissRequest()
                        },
                    )
                }
            }
        }
    }
}

/**
 * Draws the arrival time and date as display-only inputs with fixed resource labels. Taps call the
 * given callbacks only while enabled is true, and each field is highlighted when isNegative is set
 * and its value is Uncompleted. The text is the Completed value or empty, so the placeholder shows
 * otherwise.
 */
@Composable
fun AutoArrivalFields(
    viewState: TransferDetailsViewState.ViewState,
    isNegative: Boolean,
    enabled: Boolean,
    readonly: Boolean,
    onArrivalTime: () -> Unit,
    onArrivalDate: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {

        // Time is listed before date, in the same order as the departure rows above.
        SolvatecInputs.Input(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = enabled,
                    onClick = onArrivalTime,
                ),
            value = (viewState.timeArrival as? Completable.Completed)?.value.orEmpty(),
            isEnabled = true,
            onValueChange = {},
            label = stringResource(R.string.sw_booking_transfer_time_car),
            placeholder = stringResource(R.string.sw_booking_transfer_car_select_time),
            isError = isNegative && viewState.timeArrival is Completable.Uncompleted,
            isReadOnly = readonly,
            leadingIcon = painterResource(R.drawable.clock_icon),
            isPasswordVisible = true,
        )

        SolvatecInputs.Input(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = enabled,
                    onClick = onArrivalDate,
                ),
            value = (viewState.dateArrival as? Completable.Completed)?.value.orEmpty(),
            isEnabled = true,
            onValueChange = {},
            label = stringResource(R.string.sw_booking_transfer_date_car),
            placeholder = stringResource(R.string.sw_booking_transfer_car_select_date),
            isError = isNegative && viewState.dateArrival is Completable.Uncompleted,
            isReadOnly = readonly,
            leadingIcon = painterResource(R.drawable.calendar),
            isPasswordVisible = true,
        )
    }
}
