/*
 * Builds the train search form and the pickers it opens, keeping only local UI state: every choice
 * is reported through a callback, and the values shown are read back from ListViewState.header.
 * TopBarUI stacks rows for the departure station, arrival station, travel date and passenger
 * count. Each row composable remembers only whether its sheet or calendar is open and how its text
 * is fitted. The station rows open a full-height bottom sheet with StationsContent, which sends
 * the typed text to onRequestStations on every change and renders header.stations according to its
 * OperationStatus. The date row reports a LocalDateTime from a calendar modal, and the passenger
 * sheet reports counts kept between MIN_EMPLOYEE_COUNT and MAX_EMPLOYEE_COUNT.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.feature.train_list.R
import com.solvatec.feature.train_list.internal.feature.ListViewState
import kotlinx.datetime.LocalDateTime
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.Spacer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Event
import com.solvatec.core.design_system.common.primary
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.calendar.CalendarState
import stg.design.components.components.calendar.rememberCalendarOneState
import stg.design.components.components.modal.SolvatecModal
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.train_list.internal.feature.OperationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.withStyle
import com.solvatec.core.design_system.common.body2
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.icons
import androidx.compose.ui.text.TextStyle
import com.solvatec.core.design_system.components.SolvatecProgressIndicator

// Search form: departure and arrival stations, travel date, employee count and the search button.
@Composable
internal fun TopBarUI(
    viewState: ListViewState,
    onSelectStationFrom: (String) -> Unit,
    onSelectStationTo: (String) -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onRequestStations: (String) -> Unit,
    onExchangeSelectStations: () -> Unit,
    onSearchTickets: () -> Unit,
) {
    // The Box only centres the form; wrapContentHeight lets it take the height of its rows instead
    // of the whole screen.
    Box(modifier = Modifier.wrapContentHeight()
        .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        // verticalScroll lets the form scroll when its rows, dividers and the 28dp gap above the
        // button are taller than the space given. The scroll position is remembered across
        // recompositions.
        Column(modifier = Modifier
            .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each field row has the same layout: an 18dp icon slot, a 6dp gap, then the field
            // itself.
            Row(verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                // Weights 6 and 1 share the width left after the fixed slot and gap between the
                // station field and the marker slot, in a 6:1 ratio.
                Row(
                    modifier = Modifier
                        .weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectStationFrom(viewState, onRequestStations, onSelectStationFrom)
                }
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The double negation means the small dot is drawn exactly while
                    // checkStationFrom is blank. It disappears once a departure station is chosen.
                    if(!viewState.header.checkStationFrom.isNotBlank()) {
                        Icon(painter = painterResource(id = R.drawable.ic_circle_1), contentDescription = null,
                            modifier = Modifier.size(4.dp))
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With both stations blank, this row holds only an indented divider. Once either
                // station is set, the divider shares the row 7:1 with the swap icon, so the swap
                // icon appears only after at least one station is chosen.
                if (!viewState.header.checkStationFrom.isNotBlank() && !viewState.header.checkStationTo.isNotBlank()){
                    Spacer(modifier = Modifier.height(2.dp))
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                }else{
                    Row(
                        modifier = Modifier
                            .weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp
                        )
                    }
                    Row(
                        modifier = Modifier
                            .weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(painter = painterResource(id = R.drawable.search_change_1), contentDescription = null,
                            modifier = Modifier.clickable {
                                // This only reports the request. The fields change when the caller
                                // updates checkStationFrom and checkStationTo, which also re-runs
                                // the LaunchedEffects in SelectStationFrom and SelectStationTo.
                                onExchangeSelectStations()
                            },
                        )
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_pin_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                Row(
                    modifier = Modifier
                        .weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectStationTo(viewState, onRequestStations, onSelectStationTo)
                }
                Row(
                    modifier = Modifier
                        .weight(1f),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The same blank-station dot as the departure row, keyed on checkStationTo.
                    if(!viewState.header.checkStationTo.isNotBlank()) {
                        Icon(painter = painterResource(id = R.drawable.ic_circle_1), contentDescription = null,
                            modifier = Modifier.size(4.dp))
                    }
                }
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            // Each field row is followed by a 1dp divider in the theme stroke colour, indented
            // 38dp from the start.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier
                .height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.search_calendar_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                // SelectInDate fills the rest of the row, because its TextField uses fillMaxWidth.
                SelectInDate(viewState, onSelectInDate)
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier
                .height(4.dp))
            Row( verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(painter = painterResource(id = R.drawable.login_user_1), contentDescription = null)
                }
                Spacer(modifier = Modifier
                    .width(6.dp))
                // The passenger row shows header.employeesInfo; the count itself is edited only
                // inside the bottom sheet that SelectEmployeesContent opens.
                SelectEmployeesContent(viewState, onSelectEmployeesCount)
            }
            Spacer(modifier = Modifier
                .height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )
            Spacer(modifier = Modifier.height(28.dp))
            val defaultColors = accentButtonColors(
                backgroundColor =  SolvatecTheme.colors.accent,
                disabledBackgroundColor =  Color(240, 133, 127),
            )
            // onSearchTickets takes no arguments, so the search uses whatever stations, date and
            // count the caller already holds in its state.
            SolvatecUnelevatedButton(
                onClick = { onSearchTickets() },
                modifier = Modifier.fillMaxWidth(),
                colors = defaultColors,
                content = {
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Искать ж/д билеты",
                            style = MaterialTheme.typography.body2
                        )
                    }
                },
            )
        }
    }
}

/**
 * Departure station field: a 52dp clickable row that opens the station search sheet and shows the
 * chosen name fitted to the width. isDialogVisible controls the sheet. station is the text
 * actually displayed, which can differ from checkStationFrom by an inserted line break. textStyle
 * starts at typography.h4 and is only ever reduced. isLayoutSettled decides whether the name is
 * drawn.
 */
@Composable
internal fun SelectStationFrom(
    viewState: ListViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationFrom: (String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val isDialogVisible = remember { mutableStateOf(false) }
    val initialStyle = SolvatecTheme.typography.h4
    // textStyle and isLayoutSettled are remembered without keys, so they persist when
    // checkStationFrom changes. A font shrunk for one name stays shrunk for the next, and later
    // names are drawn from their first layout.
    val textStyle = remember { mutableStateOf(initialStyle) }
    // This starts empty and is filled by the LaunchedEffect at the end and by the layout branches.
    // The Text renders this value, not checkStationFrom directly.
    val station = remember { mutableStateOf("") }
    val isLayoutSettled = remember { mutableStateOf(false) }

    // The sheet is in composition only while isDialogVisible is true. StationsContent and its
    // remembered search text are therefore created blank each time the row is tapped.
    if (isDialogVisible.value) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            { keyboardController?.hide() },
            { isDialogVisible.value = false }
        ) {
            // The selection lambda forwards the picked station and then sends an empty query
            // through onRequestStations.
            StationsContent(
                viewState,
                stringResource(R.string.train_list_enter_station_from),
                onRequestStations = onRequestStations,
                onSelectStation = { station ->
                    onSelectStationFrom(station)
                    onRequestStations("")
                },
                onClose = { onDismiss() }
            )
        }
    }

    // The whole 52dp row is the tap target; tapping anywhere on it sets isDialogVisible and shows
    // the sheet.
    Row(
        modifier = Modifier
            .height(52.dp)
            .fillMaxWidth()
            .clickable { isDialogVisible.value = true },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Spacer(16.dp)

        // While no station is chosen, the row shows the from hint in the secondary colour at the
        // full h4 size, whatever size textStyle has shrunk to.
        if (viewState.header.checkStationFrom.isBlank()) {
            Text(
                text = stringResource(R.string.train_list_from),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h4
            )
        } else {

            Text(
                station.value,
                color = SolvatecTheme.colors.text.primary,
                overflow = TextOverflow.Clip,
                // Fits the station name: break after a hyphen or shrink the font until it fits one line
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.lineCount > 1 && viewState.header.checkStationFrom.contains(' ')) {
                        // A name containing a space is left for Text to wrap at its spaces, and
                        // this layout is accepted even though it spans more than one line.
                        station.value = viewState.header.checkStationFrom
                        isLayoutSettled.value = true
                    } else if (textLayoutResult.lineCount > 1 && viewState.header.checkStationFrom.contains('-')) {
                        // This splits at the first hyphen only, so Ростов-на-Дону becomes
                        // Ростов-\nна-Дону. The next layout still has several lines, but the test
                        // reads the original checkStationFrom, so it lands here again and writes
                        // an equal string. That write causes no further recomposition.
                        station.value = viewState.header.checkStationFrom.substringBefore('-') + "-\n" + viewState.header.checkStationFrom.substringAfter('-')
                        isLayoutSettled.value = true
                    } else if (textLayoutResult.lineCount > 1) {
                        // With no space or hyphen to break at, the font is reduced by 10% and the
                        // new style triggers another layout and another onTextLayout call. For
                        // example, 20sp becomes 18sp, then 16.2sp, until lineCount is 1 and the
                        // last branch settles.
                        textStyle.value = textStyle.value.copy(
                            fontSize = textStyle.value.fontSize * 0.9
                        )
                    } else {
                        // The name fits on one line, so it is shown unchanged and drawing is
                        // allowed.
                        station.value = viewState.header.checkStationFrom
                        isLayoutSettled.value = true
                    }
                },
                style = textStyle.value,
                // Hides the text until its final layout has been chosen
                modifier = Modifier.fillMaxWidth().drawWithContent {
                    if (isLayoutSettled.value) drawContent()
                },
            )
        }
    }

    // Keyed on the chosen name, so each new selection, including a swap, is copied into station.
    // The layout callback then decides whether to rewrite it.
    LaunchedEffect(viewState.header.checkStationFrom) {
        station.value = viewState.header.checkStationFrom
    }
}

/**
 * Arrival station field: the same sheet and fit-to-width logic as SelectStationFrom, but with
 * delegated state and a 54dp row. A change to the fitting rules has to be made in both
 * composables.
 */
@Composable
internal fun SelectStationTo(
    viewState: ListViewState,
    onRequestStations: (String) -> Unit,
    onSelectStationTo: (String) -> Unit
) {
    var showStations by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val defaultTextStyle = SolvatecTheme.typography.h4
    var textStyle by remember { mutableStateOf(defaultTextStyle) }
    var stationTo by remember { mutableStateOf("") }
    var isLayoutSettled by remember { mutableStateOf(false) }
    if (showStations) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            { keyboardController?.hide() },
            { showStations = false }) {
            // The arguments are passed positionally: the placeholder, the search callback, a
            // selection lambda that reports the station and then sends an empty query, and the
            // close action.
            StationsContent(
                viewState,
                stringResource(R.string.train_list_enter_station_to),
                onRequestStations,
                {
                    onSelectStationTo(it)
                    onRequestStations("")
                },
                { onDismiss() }
            )
        }
    }

    // Tapping anywhere on the row sets showStations and opens the sheet.
    Row(
        modifier = Modifier
            .height(54.dp)
            .fillMaxWidth()
            .clickable { showStations = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(16.dp)
        // A blank checkStationTo shows the to hint at the full h4 size.
        if (viewState.header.checkStationTo.isBlank()) {
            Text(
                text = stringResource(R.string.train_list_to),
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.h4
            )
        } else {
            Text(
                text = stationTo,
                modifier = Modifier
                    .fillMaxWidth()
                    // The text is drawn only once its layout has been settled
                    .drawWithContent {
                        if (isLayoutSettled) drawContent()
                    },
                color = SolvatecTheme.colors.text.primary,
                overflow = TextOverflow.Clip,
                // A name that wraps is kept as is at a space, broken after a hyphen,
                // or else the font is shrunk until it fits on one line
                onTextLayout = {
                    if (it.lineCount > 1 && viewState.header.checkStationTo.contains(' ')) {
                        stationTo = viewState.header.checkStationTo
                        isLayoutSettled = true
                    } else if (it.lineCount > 1 && viewState.header.checkStationTo.contains('-')) {
                        // For a name without spaces such as Санкт-Петербург, this gives
                        // Санкт-\nПетербург. Later layouts test checkStationTo and write the same
                        // string again.
                        stationTo = viewState.header.checkStationTo.substringBefore('-') + "-\n" +
                                viewState.header.checkStationTo.substringAfter('-')
                        isLayoutSettled = true
                    } else if (it.lineCount > 1) {
                        // Each reduction recomposes with a smaller style and lays the text out
                        // again. textStyle is not reset when checkStationTo changes, so the next
                        // name starts from the last size.
                        textStyle = textStyle.copy(fontSize = textStyle.fontSize * 0.9)
                    } else {
                        stationTo = viewState.header.checkStationTo
                        isLayoutSettled = true
                    }
                },
                style = textStyle,
            )
        }

    }
    // This copies each newly chosen arrival name into stationTo before the layout callback fits
    // it.
    LaunchedEffect(viewState.header.checkStationTo) {
        stationTo = viewState.header.checkStationTo
    }
}

/**
 * Travel date row: a disabled TextField showing header.dateIn, and a calendar modal opened by
 * tapping the row. The modal starts on checkInDate.date, and its confirm button is enabled only
 * for a complete single-day selection. Confirming converts selectedDate with the toLocalDateTime
 * extension before calling onSelectInDate.
 */
@Composable
internal fun SelectInDate(viewState: ListViewState, onSelectInDate: (LocalDateTime) -> Unit) {
    var open by remember { mutableStateOf(false) }

    if (open) {
        // Both confirm and dismiss set open to false, which removes the modal from composition.
        // The calendar state remembered inside this block is rebuilt from checkInDate the next
        // time the modal opens.
        SolvatecModal.Calendar(
            title = stringResource(R.string.presentation_calendar_full_title),
            calendarState = rememberCalendarOneState(selectedDay = viewState.header.checkInDate.date),
            positiveText = { it.toString() },
            positiveEnabled = { it is CalendarState.Selected.One.Complete },
            onPositiveClick = { date ->
                if (date is CalendarState.Selected.One.Complete) {
                    // selectedDate is nullable; a Complete state with no date closes the modal
                    // without reporting anything.
                    date.selectedDate?.let {
                        onSelectInDate.invoke(it.toLocalDateTime())
                    }
                }
                open = false
            },
            onDismissRequest = { open = false }
        )
    }

    // The date field itself is read-only; a click on the row opens the calendar.
    Row(
        modifier = Modifier.clickable { open = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // enabled = false keeps the field from taking focus or input. The disabled colours are set
        // to the normal text and primary border colours so the field does not look greyed out. The
        // placeholder icon shows only while dateIn is empty.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.header.dateIn,
            singleLine = true,
            enabled = false,
            onValueChange = {},
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h4,
            placeholder = {
                Icon(
                    imageVector = Icons.Rounded.Event,
                    contentDescription = null,
                    tint = SolvatecTheme.colors.text.secondary
                )
            }
        )
    }
}

/**
 * Passenger count row: shows header.employeesInfo in a disabled TextField and opens a wrap-height
 * bottom sheet with EmployeesContent. The sheet reports counts through onSelectEmployeesCount; the
 * field text changes only when the caller updates employeesInfo.
 */
@Composable
internal fun SelectEmployeesContent(
    viewState: ListViewState,
    onSelectEmployeesCount: (Int) -> Unit
) {
    var bottomSheetVisible by remember { mutableStateOf(false) }

    if (bottomSheetVisible) {
        // onDismissRequest clears bottomSheetVisible; the trailing arrow icon can also toggle the
        // same flag.
        BottomSheetDialog(bottomSheetType = BottomSheetType.WRAP,
            onDismissRequest = {
                bottomSheetVisible = false
            }
        ) {
            EmployeesContent(viewState, onSelectEmployeesCount) {
                onDismiss()
            }
        }
    }
    Row(
        modifier = Modifier.clickable {
            bottomSheetVisible = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // employeesInfo is a ready-made string from the header, not formatted here from
        // employeesCount.
        val employeesInfo = viewState.header.employeesInfo

        // Typing is impossible because enabled = false blocks input and onValueChange is empty;
        // readOnly = false does not change that.
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            readOnly = false,
            enabled = false,
            trailingIcon = {
                Icon(
                    modifier = Modifier
                        .size(5.dp)
                        .clickable {
                            // This toggles rather than sets the flag, and the painter below
                            // switches between the two arrow drawables by the same flag.
                            bottomSheetVisible = !bottomSheetVisible
                        },
                    painter = if (bottomSheetVisible) painterResource(id = R.drawable.arrow_down_big_2) else painterResource(
                        id = R.drawable.arrow_down_big_1
                    ), contentDescription = null
                )
            }, value = employeesInfo, onValueChange = {}, textStyle = SolvatecTheme.typography.h4,
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
            )
        )
    }
}

// Station search content of the top bar: a search field with clear and cancel actions,
// followed by the station list or a status view.
@Composable
internal fun StationsContent(
    state: ListViewState,
    placeHolder: String,
    onRequestStations: (String) -> Unit,
    onSelectStation: (String) -> Unit,
    onClose: () -> Unit,
) {
    // focusRequester is attached to the search field below so the LaunchedEffect can move focus
    // into it.
    val focusRequester = remember { FocusRequester() }
    val controller = LocalSoftwareKeyboardController.current
    // This scope is tied to StationsContent, so coroutines started by launchKeyboardAction are
    // cancelled if the sheet leaves composition first.
    val scope = rememberCoroutineScope()
    // The search text is local to the sheet. The caller sees it only through onRequestStations,
    // while StationItemContent receives the MutableState itself.
    val textValue = remember { mutableStateOf("") }
    // LaunchedEffect(Unit) runs once when StationsContent enters composition. After 350 ms it
    // moves focus to the search field.
    LaunchedEffect(Unit) {
        delay(350)
        focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                horizontal = 20.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A 24x3dp bar at the top of the sheet; tapping it hides the keyboard and then
                // calls onClose, the same as Cancel.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(SolvatecShapes.small)
                        .clickable {
                            launchKeyboardAction(scope, controller, onClose)
                        })
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each keystroke stores the text and then sends it at once to onRequestStations,
                // with no delay between them.
                SolvatecTextField(
                    value = currentSearchText(textValue),
                    onValueChange = {
                        onStationTextChanged(onRequestStations, textValue, it)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    placeholder = {
                        Text(
                            placeHolder,
                            color = SolvatecTheme.colors.text.secondary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = SolvatecTheme.typography.body
                        )
                    },
                    leadingIcon = topBarLambda3,
                    trailingIcon = {
                        if (currentSearchText(textValue).isNotBlank()) {
                            // The clear icon exists only while the text is non-blank. Tapping it
                            // empties the field and requests stations again with the empty query.
                            Icon(
                                painter = painterResource(id = R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    setStationsText(textValue, "")
                                    onRequestStations(currentSearchText(textValue))
                                }
                            )
                        }
                    },
                    singleLine = true
                )
                Spacer(Modifier.width(10.dp))
                Text(
                    text = stringResource(id = R.string.train_list_cancel),
                    modifier = Modifier
                        .clickable {
                            // Cancel is the second way to close from the search row.
                            launchKeyboardAction(scope, controller, onClose)
                        },
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1,
                )
            }
            Spacer(modifier = Modifier.height(10.dp))
            // The body is chosen from header.stations.statusOperation held by the caller, not from
            // the local text.
            when (state.header.stations.statusOperation) {
                OperationStatus.Preparing -> {
                    PreparingSearchCreate()
                }
                OperationStatus.Success -> {
                    // Success with an empty list shows the not-found image and message instead of
                    // an empty LazyColumn.
                    if (state.header.stations.stations.isNotEmpty()) {
                        LazyColumn {
                            // items is given only a count. StationItemContent(...) returns a
                            // function that is called with this LazyItemScope and the index.
                            items(state.header.stations.stations.size) { index ->
                                StationItemContent(
                                    state, scope, controller, onSelectStation, onClose, textValue
                                )(this, index)
                            }
                        }
                    } else {
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Top
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(16.dp)
                            Text(
                                text = stringResource(R.string.train_list_filter_404),
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                }

                OperationStatus.Failure -> {
                    // On failure, the retry button in FailureSearchCreate calls onRequestStations
                    // with an empty string, not with the current textValue.
                    FailureSearchCreate(onRequestStations)
                }
            }
        }
    }
}

/**
 * Reading state.value inside a composable subscribes it to the search text, so the field and the
 * clear icon recompose when the text changes.
 */
internal fun currentSearchText(state: MutableState<String>): String {
    return state.value
}

/**
 * The value is written first and then read back, so onSearch receives exactly the string just
 * stored.
 */
private fun onStationTextChanged(
    onSearch: (String) -> Unit,
    searchText: MutableState<String>,
    value: String,
) {
    setStationsText(searchText, value)
    onSearch(currentSearchText(searchText))
}

/**
 * Inside the given scope, this hides the keyboard and then calls onDone in the same coroutine, so
 * the callback runs after the hide call returns. A null controller skips the hiding.
 */
private fun launchKeyboardAction(
    scope: CoroutineScope,
    keyboard: SoftwareKeyboardController?,
    onDone: () -> Unit,
) {
    scope.launch {
        keyboard?.hide()
        onDone()
    }
}

/**
 * Same sequence as launchKeyboardAction: hide the keyboard if a controller is present, then call
 * onClickSearch.
 */
private fun launchSearchSubmit(
    scope: CoroutineScope,
    keyboard: SoftwareKeyboardController?,
    onClickSearch: () -> Unit,
) {
    scope.launch {
        keyboard?.hide()
        onClickSearch()
    }
}

/**
 * One station row: the name with the search match highlighted, a 12dp gap, then the hint. Tapping
 * reports viewState.code, not the name. textSearch drives the highlighting; when textSearch is
 * blank, viewTextSearch only chooses between the primary and secondary colour for the whole name.
 */
@Composable
internal fun StationItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: ListViewState.Header.Station,
    onSelectStation: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth()
            .padding(vertical = 10.dp).clickable {
                onSelectStation(viewState.code)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Highlight matching text
        val matchIndex =
            viewState.name.lowercase().indexOf(textSearch.lowercase())
        // Row for station title with highlighting
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val builder = AnnotatedString.Builder()
            // Four cases. With no text anywhere, the whole name is primary. With only
            // viewTextSearch set, or with textSearch not found, the whole name is secondary.
            // Otherwise the name is split around the first match.
            if (textSearch.isBlank() && viewTextSearch.isBlank()) {
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.primary
                )) {
                    append(viewState.name)
                }
            } else if (textSearch.isBlank() && viewTextSearch.isNotBlank()) {
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.secondary
                )) {
                    append(viewState.name)
                }
            } else if (!viewState.name.lowercase()
                    .contains(textSearch.lowercase())
            ) {
                builder.withStyle(style = SpanStyle(
                    color = SolvatecTheme.colors.text.secondary
                )) {
                    append(viewState.name)
                }
            } else {
                // This is reached only when the lowercased name contains the lowercased
                // textSearch, so matchIndex is at least 0. For the name Москва and textSearch ск,
                // matchIndex is 2 and Мо is appended in the secondary colour.
                if (matchIndex > 0) {
                    builder.withStyle(
                        style = SpanStyle(color = SolvatecTheme.colors.text.secondary)
                    ) {
                        append(viewState.name.substring(0, matchIndex))
                    }
                }

                // The highlighted part is cut from the name itself, so it keeps the name's own
                // letter case. For Москва it is ск, covering indices 2 to 4.
                builder.withStyle(
                    style = SpanStyle(color = SolvatecTheme.colors.text.primary)
                ) {
                    append(
                        viewState.name.substring(
                            matchIndex, matchIndex + textSearch.length
                        )
                    )
                }

                // A suffix is appended only when the match ends before the name does. For Москва
                // and ск, 4 < 6 appends ва in the secondary colour.
                if (matchIndex + textSearch.length < viewState.name.length) {
                    builder.withStyle(
                        style = SpanStyle(color = SolvatecTheme.colors.text.secondary)
                    ) {
                        append(
                            viewState.name.substring(
                                matchIndex + textSearch.length, viewState.name.length
                            )
                        )
                    }
                }
            }
            Text(
                text = builder.toAnnotatedString(),
                style = SolvatecTheme.typography.h4
            )
        }

        Spacer(modifier = Modifier.height(12.dp))

        // Hint text
        Text(
            text = viewState.hint,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}

/**
 * Inclusive bounds for the passenger count. EmployeesContent disables its minus button at 1 and
 * its plus button at 9.
 */
const val MIN_EMPLOYEE_COUNT = 1
const val MAX_EMPLOYEE_COUNT = 9

// Passenger count picker with buttons to lower or raise the count, and a close button.
@Composable
internal fun EmployeesContent(
    viewState: ListViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // The sheet body takes only its content's height, and the close button sits after the counter
    // row.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false, onClick = {}),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(R.string.train_list_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each button is disabled at its bound, and its onClick re-checks the same
                    // bound, so a reported count stays within 1..9. At 1, the minus handler would
                    // skip the call even if it were reached.
                    val canDecrease = viewState.header.employeesCount > MIN_EMPLOYEE_COUNT
                    // When disabled, its background drops to 45% alpha.
                    Button(
                        onClick = {
                            if (viewState.header.employeesCount > MIN_EMPLOYEE_COUNT) {
                                // This sends the new count, for example 3 becomes 2. Nothing is
                                // stored locally.
                                onSelectEmployeesCount(viewState.header.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = canDecrease,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = topBarLambda4,
                    )
                    Spacer(Modifier.width(32.dp))
                    // The number is read from viewState, so it changes only after the caller
                    // applies the count sent through onSelectEmployeesCount.
                    Text(
                        text = viewState.header.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4,
                    )
                    Spacer(Modifier.width(32.dp))
                    val canIncrease = viewState.header.employeesCount < MAX_EMPLOYEE_COUNT
                    Button(
                        onClick = {
                            if (viewState.header.employeesCount < MAX_EMPLOYEE_COUNT) {
                                // Symmetric to the minus button: at 8 this sends 9, after which
                                // canIncrease is false.
                                onSelectEmployeesCount(viewState.header.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = canIncrease,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                            disabledContentColor = Color(0xFFDCE2E5),
                        ),
                        contentPadding = PaddingValues(0.dp),
                        content = topBarLambda5,
                    )
                }
            }
            Column(
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            ) {
                // Close only calls onClose; each count was already reported on its tap, so closing
                // applies nothing further.
                SolvatecUnelevatedButton(
                    onClick = onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                ) {
                    Text(
                        text = stringResource(R.string.close),
                        color = SolvatecTheme.colors.text.primary,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }
    }
}

/**
 * Loading state of the station search: a progress indicator centred in the space below the search
 * row.
 */
@Composable
private fun PreparingSearchCreate(){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecProgressIndicator()
    }
}

/**
 * Failure state: the not-found image and message with a half-width retry button. Retry passes an
 * empty requestText to onReceiveUpdate.
 */
@Composable
private fun FailureSearchCreate(
    onReceiveUpdate: (requestText: String) -> Unit
){
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ){
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Image(imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1), contentDescription = null)
            Spacer(16.dp)
            Text(
                text = stringResource(id = R.string.train_list_404),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6
            )
            Spacer(32.dp)
            SolvatecUnelevatedButton(
                onClick = { onReceiveUpdate("") }, modifier = Modifier.fillMaxWidth(fraction = 0.5f)
            ) {
                Text(stringResource(id = R.string.train_list_update))
            }
        }
    }
}

private fun setFromStationStyle(target: MutableState<TextStyle>, style: TextStyle) {
    target.value = style
}

private fun setFromStationName(target: MutableState<String>, fromStationName: String) {
    target.value = fromStationName
}

private fun setToStationStyle(target: MutableState<TextStyle>, style: TextStyle) {
    target.value = style
}

private fun setToStationName(target: MutableState<String>, toStationName: String) {
    target.value = toStationName
}

/**
 * Writing this MutableState is what recomposes the search field and clear icon in StationsContent,
 * which read it through currentSearchText.
 */
private fun setStationsText(target: MutableState<String>, text: String) {
    target.value = text
}
