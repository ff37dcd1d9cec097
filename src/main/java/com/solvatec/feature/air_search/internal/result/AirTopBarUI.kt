/*
 * Renders the air-search form on the result screen: departure and arrival airports, check-in and
 * check-out dates, passenger count with tariff type, and a search button, all read from
 * viewState.header. Nothing is changed here directly; every choice goes out through callbacks, and
 * the new values appear once the caller passes an updated ResultViewState. Each selector is a
 * disabled TextField inside a clickable container that sets a remembered flag. While the flag is
 * true, a BottomSheetDialog is shown with AirportsContent, CalendarFull or EmployeesContent. The
 * dialog's dismiss callback clears the flag. Besides those flags, the only local state is the
 * airport search text, which AirportsContent keeps and sends to onRequestAirports on every change.
 */
package com.solvatec.feature.air_search.internal.result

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
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDate
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.components.SolvatecTextField
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.solvatec.core.design_system.common.body2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconToggleButton
import androidx.compose.foundation.layout.fillMaxSize
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.components.SolvatecProgressIndicator

// Top bar of the air search: a scrollable block of airport, date and
// passenger selectors followed by a search button.
@Composable
fun AirTopBarUI(
    viewState: ResultViewState,
    onSelectAirportFrom: (position: Int) -> Unit,
    onSelectAirportTo: (position: Int) -> Unit,
    onSelectInDate: (inDate: LocalDate) -> Unit,
    onSelectOutDate: (outDate: LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (count: Int) -> Unit,
    onSelectTariffType: (type: AirTariffType) -> Unit,
    onRequestAirports: (queryData: String) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit
) {
    // The outer Box only sizes to its content and spans the width. All layout rules live in the
    // Column below.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The whole form scrolls vertically, so every selector and the search button stay
        // reachable when the space is shorter than the form.
        Column(
            Modifier
                .verticalScroll(rememberScrollState()),
            Arrangement.Top,
            Alignment.Start
        ) {
            // Departure row, built like the arrival row: an 18dp icon column, a 6dp gap, the
            // airport field, then a 50dp column with the airport code or a placeholder dot.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The fixed 18dp width keeps the icons of every row in one vertical line, whatever
                // the drawable's own size.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // weight(1f, false) gives the field at most the width left after the fixed
                // columns, but does not force it to fill that width. The arrival row uses
                // weight(6f) with fill, so it always stretches.
                Row(
                    modifier = Modifier.weight(1f, false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportFrom(viewState, onRequestAirports, onSelectAirportFrom)
                }
                Row(
                    modifier = Modifier.width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // The code (the pair's second) is shown only when the airport name (the pair's
                    // first) is non-blank. With no airport chosen, a 4dp dot takes its place, even
                    // if second has a value.
                    if (!viewState.header.checkAirportFrom.first.isNullOrBlank()) {
                        Text(
                            text = viewState.header.checkAirportFrom.second.orEmpty(),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                        )
                    }
                }
            }
            //with divider
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With both airports blank, the row is a plain inset divider. As soon as either
                // airport is set, the divider shrinks to 7/8 of the row (weights 7 and 1) and the
                // swap icon takes the last 1/8.
                if (viewState.header.checkAirportFrom.first.isNullOrBlank()
                    && viewState.header.checkAirportTo.first.isNullOrBlank()
                ) {
                    // These spacers sit inside a Row, so they add height rather than a vertical
                    // gap. The row becomes as tall as its tallest child (8dp), and the divider is
                    // centered in it.
                    Spacer(modifier = Modifier.height(2.dp))
                    Divider(
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 38.dp)
                            .height(1.dp)
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                } else {
                    // Weight 7 against the swap column's weight 1. On a 320dp row this gives about
                    // 280dp for the divider and 40dp for the icon.
                    Row(
                        modifier = Modifier.weight(7f)
                    ) {
                        Divider(
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = 38.dp)
                                .height(1.dp)
                        )
                    }
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The swap icon appears only once at least one airport is set.
                        Icon(
                            painter = painterResource(id = R.drawable.search_change_airports_1),
                            contentDescription = null,
                            modifier = Modifier.clickable {
                                // Swapping is done entirely by the caller. This only signals the
                                // tap, and the fields update from the next viewState.
                                onExchangeSelectAirports()
                            }
                        )
                    }
                }
            }

            // Arrival row, the same structure as the departure row, with SelectAirportTo and
            // checkAirportTo.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_pin_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // Unlike the departure row, weight(6f) fills, so the arrival field always spans
                // the space between the icon and the code column.
                Row(
                    modifier = Modifier.weight(6f),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    SelectAirportTo(viewState, onRequestAirports, onSelectAirportTo)
                }
                Row(
                    modifier = Modifier.width(50.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Same rule as the departure code: the code is shown only when the name is
                    // non-blank, otherwise the dot.
                    if (!viewState.header.checkAirportTo.first.isNullOrBlank()) {
                        Text(
                            text = viewState.header.checkAirportTo.second.orEmpty(),
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_circle_1),
                            contentDescription = null,
                            modifier = Modifier.size(4.dp)
                        )
                    }
                }
            }
            // Each selector row is followed by 2dp of space, a 1dp stroke divider inset 38dp from
            // the start, and then 4dp before the next row.
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // SelectInDate also gets onSelectOutDate, because picking a check-in date after
                // the current check-out date clears the check-out date.
                SelectInDate(viewState, onSelectInDate, onSelectOutDate)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.search_calendar_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // onSelectOutDate takes a nullable LocalDate, but it is passed where a (LocalDate)
                // -> Unit is expected. Kotlin accepts this, because a function that takes
                // LocalDate? can take any LocalDate.
                SelectOutDate(viewState, onSelectOutDate, onCleanCalendarBack)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            Spacer(modifier = Modifier.height(4.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.login_user_1),
                        contentDescription = null
                    )
                }
                Spacer(modifier = Modifier.width(6.dp))
                // Passenger count and tariff type share one field and one sheet.
                SelectEmployeesContent(viewState, onSelectEmployeesCount, onSelectTariffType)
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp)
            )
            // 28dp of space separates the last divider from the search button.
            Spacer(modifier = Modifier.height(28.dp))

            // The button has no enabled argument here and calls onSearchTickets without checking
            // the form. Any check for a complete form must happen in the caller.
            SolvatecUnelevatedButton(
                onClick = { onSearchTickets() },
                modifier = Modifier
                    .fillMaxWidth(),
                colors = accentButtonColors(
                    backgroundColor = SolvatecTheme.colors.accent,
                    disabledBackgroundColor = Color(240, 133, 127)
                )
            ) {
                // The label uses the theme's button text color and h4 style.
                Text(
                    text = "ИСКАТЬ",
                    color = SolvatecTheme.colors.text.button,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
    }
}

// Departure airport field; tapping it opens a full-screen sheet for picking the airport.
@Composable
fun SelectAirportFrom(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportFrom: (Int) -> Unit,
) {
    // The controller can be null when no software keyboard is available, so every use goes through
    // ?.
    val keyboardController = LocalSoftwareKeyboardController.current
    // Sheet visibility is local, remembered state. It survives recomposition but is not saved
    // across recreation of the activity.
    val isShowAirport = remember { mutableStateOf(false) }

    // The sheet is only composed while the flag is true. Its dismiss callback sets the flag back,
    // which removes the dialog from composition.
    if (isShowAirport.value) {
        // Hiding the keyboard before dismissal matters because AirportsContent focuses its search
        // field, so the keyboard is usually open. The lambdas are remembered so they keep the same
        // identity across recompositions.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onBeforeDismissRequest = remember(keyboardController) { { keyboardController?.hide() } },
            onDismissRequest = remember { { isShowAirport.value = false } },
        ) {
            // this is the dialog's content scope. Capturing it lets the remembered close lambda
            // below call onDismiss, which goes through the dialog's own dismiss path.
            val sheetState = this
            AirportsContent(
                viewState,
                onRequestAirports,
                remember(onSelectAirportFrom, onRequestAirports) { { index: Int ->
                    onSelectAirportFrom(index)
                    // After an airport is picked, an empty query is sent, so the airport list is
                    // requested again for blank search text. This lambda does not close the sheet
                    // itself.
                    onRequestAirports.invoke("")
                } },
                remember(sheetState) { { sheetState.onDismiss() } },
            )
        }
    }

    // The whole row is the tap target. The TextField inside is disabled, so it never takes focus
    // or opens the keyboard, and tapping anywhere on the row opens the sheet.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { isShowAirport.value = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Shows the airport name (the pair's first), or an empty string when it is null, so the
        // placeholder appears. The disabled colors match the enabled ones so the field does not
        // look greyed out. singleLine = false lets long names wrap.
        TextField(
            value = viewState.header.checkAirportFrom.first.orEmpty(),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.result_air_search_airport_from),
                    style = SolvatecTheme.typography.h4.copy(
                        color = SolvatecTheme.colors.text.secondary
                    ),
                    textAlign = TextAlign.Start

                )
            },
            textStyle = SolvatecTheme.typography.h4,
            singleLine = false,
            enabled = false
        )
    }
}

// Read-only "to" airport field; a tap opens a full-height bottom sheet with the airport list.
@Composable
fun SelectAirportTo(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirportTo: (Int) -> Unit
) {
    // The same local visibility flag as in SelectAirportFrom, here read and written through a
    // delegated var.
    var showSheet by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The dialog gets the type and two lambdas positionally. These are a keyboard-hiding lambda
    // keyed on the controller and a remembered lambda that clears showSheet.
    if (showSheet) {
        BottomSheetDialog(
            BottomSheetType.FULL,
            remember(keyboardController) {
                {
                    // Hides the keyboard opened by the search field in AirportsContent before the
                    // sheet goes away.
                    keyboardController?.hide()
                }
            },
            remember { {
                // Setting the flag to false removes the sheet from composition on the next
                // recomposition.
                showSheet = false
            } },
        ) {
            // AirportsContent gets the same four arguments as in SelectAirportFrom: the state, the
            // query callback, a select wrapper, and a close lambda bound to the dialog scope.
            AirportsContent(
                viewState,
                onRequestAirports,
                remember(onSelectAirportTo, onRequestAirports) { {
                    // Reports the picked value, then sends an empty query so the list is requested
                    // again from blank text. It does not close the sheet.
                    onSelectAirportTo(it)
                    onRequestAirports("")
                } },
                remember(this) {
                    { this.onDismiss() }
                }
            )
        }
    }

    // The row takes every tap, because the disabled TextField inside cannot.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { showSheet = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Shows checkAirportTo's first or an empty string. Its placeholder is an empty Text, so a
        // blank field shows no hint.
        TextField(
            value = viewState.header.checkAirportTo.first.orEmpty(),
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            placeholder = { Text(text = "") },
            colors =  TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}

// Shows the check-in date in a text field; a click opens a full-height calendar
// sheet to pick a new one. A check-in date after the current check-out date
// clears the check-out date.
@Composable
fun SelectInDate(
    viewState: ResultViewState,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit
) {

    // The calendar sheet is open only while this flag is true.
    var inCalendar by remember {
        mutableStateOf(false)
    }

    // The if has no braces, so the whole BottomSheetDialog call is its body. The onDismissRequest
    // lambda resets the flag when the sheet closes.
    if (inCalendar) BottomSheetDialog(
        bottomSheetType = BottomSheetType.FULL,
        onDismissRequest = { inCalendar = false },
        content = {
            val dialog = this
            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollToItem = ScrollToItem.CHECK_IN,
                checkInDate = viewState.header.checkInDate.let { date ->
                    date.toLocalDateTime()
                },
                maxDate = LocalDateTime.now()
                    .plusDays(365),
                onSelectDate = remember(viewState,onSelectInDate,onSelectOutDate) {
                    { result ->
                        if (
                            viewState.header.checkOutDate != null &&
                            result.first.date > viewState.header.checkOutDate
                        ){
                            // Strictly after: with check-out on the 10th, picking the 12th sends
                            // the 12th and then null. Picking the 10th keeps the check-out date,
                            // because the dates are equal.
                            onSelectInDate(result.first.date)
                            // Clearing comes after setting the new check-in date, so the caller
                            // sees the new start before the end is removed.
                            onSelectOutDate(null)
                        }
                        else{
                            // In every other case, including when no check-out date is set, only
                            // the check-in date is reported. The sheet stays open, because nothing
                            // here calls dialog.onDismiss.
                            onSelectInDate(result.first.date)
                        }
                    }
                },
                onBackPressed = remember(dialog) {{ dialog.onDismiss() }}
            )
        }
    )

    // The row is clickable, so any tap on the disabled field inside opens the calendar.
    Row (
        modifier = Modifier.clickable {
            inCalendar = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The color scheme is built once per composition of this row. The border stays the primary
        // color whether the field is focused or not.
        val textColor = SolvatecTheme.colors.text
        val colorScheme = TextFieldDefaults.outlinedTextFieldColors(
            textColor = textColor.primary,
            disabledTextColor = textColor.primary,
            focusedBorderColor =  SolvatecTheme.colors.primary,
            unfocusedBorderColor =  SolvatecTheme.colors.primary,
            disabledBorderColor =  SolvatecTheme.colors.primary,
            disabledPlaceholderColor =  SolvatecTheme.colors.text.secondary
        )

        // dateIn is a ready-made string from the view state. When it is empty, the check-in
        // placeholder is shown.
        TextField(
            value = viewState.header.dateIn,
            onValueChange = {},
            textStyle = SolvatecTheme.typography.h4,
            singleLine = true,
            placeholder = {
                Text(text = stringResource(id = R.string.title_checkin_date_now_air_search))
            },
            enabled = false,
            modifier = Modifier
                .fillMaxWidth(),
            colors = colorScheme
        )
    }
}

// Check-out date field; tapping it opens a full-screen calendar sheet.
@Composable
fun SelectOutDate(viewState: ResultViewState, onSelectOutDate: (LocalDate) -> Unit, onCleanCalendarBack: () -> Unit) {
    // Controls whether the period calendar sheet is shown.
    var isOutDateSheetShown by remember { mutableStateOf(false) }
    // The dialog exists only while the flag is true. Closing it runs onDismissRequest, which
    // clears the flag.
    if (isOutDateSheetShown) {
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = {
                isOutDateSheetShown = false
            },
        ) {
            // Captures the dialog scope so onBackPressed can dismiss through the dialog.
            val dialogState = this
            // Period mode, seeded with the current check-in and check-out dates. A null check-out
            // date is passed as null. maxDate is now plus 365 days, worked out again on each
            // recomposition.
            CalendarFull(
                mode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                viewState.header.checkInDate.toLocalDateTime(),
                viewState.header.checkOutDate?.toLocalDateTime(),
                LocalDateTime.now().plusDays(365),
                checkInDate = viewState.header.checkInDate.toLocalDateTime(),
                onSelectDate = { dateTimeRange ->
                    dateTimeRange.second?.let {
                        // Only the range's end is forwarded, and only when it is non-null. Picking
                        // just a start in this calendar reports nothing, and the check-in date is
                        // never changed from here.
                        onSelectOutDate.invoke(it.date)
                    }
                },
                onBackPressed = { dialogState.onDismiss() },
            )
        }
    }
    // Column and field repeat the pattern of the other selectors: the container opens the sheet,
    // the field is only for display.
    Column(
        modifier = Modifier
            .clickable {
                isOutDateSheetShown = true
            },
    ) {
        // dateOut is a display string. When it is blank, the check-out placeholder is shown.
        TextField(
            value = viewState.header.dateOut,
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            placeholder = {
                Text(text = stringResource(R.string.airbooking_date_out))
            },
            onValueChange = {},
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (viewState.header.dateOut.isNotBlank()) {
                    // A clear icon appears only when a check-out date is shown. It has its own
                    // click handler that asks the caller to clear the return date.
                    Icon(
                        painter = painterResource(R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier
                            .clickable {
                                // The caller is expected to clear the check-out date. This field
                                // only changes once dateOut comes back blank.
                                onCleanCalendarBack()
                            },
                    )
                } else {
                    // With no check-out date, a 4dp dot replaces the clear icon and does nothing
                    // when tapped.
                    Icon(
                        painter = painterResource(R.drawable.ic_circle_1), contentDescription = null,
                        modifier = Modifier.size(4.dp),
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledTrailingIconColor = if (viewState.header.dateOut.isNotBlank()) {
                    // The trailing icon color follows the same test as the icon choice. The clear
                    // icon uses the secondary text color, the dot the primary.
                    SolvatecTheme.colors.text.secondary
                } else {
                    SolvatecTheme.colors.text.primary
                },
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            )
        )
    }
}

/**
 * Passenger and tariff selector. It shows travellersInfo in a disabled field and opens
 * EmployeesContent in a WRAP-type sheet when the row or its arrow is tapped.
 */
@Composable
fun SelectEmployeesContent(
    viewState: ResultViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
) {
    // Local flag for the sheet. Both the row and the trailing arrow write it.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.WRAP,
            onDismissRequest = { bottomSheetVisible = false },
        ) {
            // The dialog scope is captured so EmployeesContent's select button can close the sheet
            // through onDismiss.
            val dialogState = this
            EmployeesContent(
                viewState,
                { dialogState.onDismiss() },
                onSelectEmployeesCount,
                onSelectTariffType,
            )
        }
    }

    Row(
        modifier = Modifier.clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Display-only field; the enclosing row opens the sheet.
        TextField(value = viewState.header.travellersInfo,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The arrow's drawable reflects whether the sheet is open. Tapping it while
                    // the sheet is shown sets the flag to false.
                    Icon(painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                bottomSheetVisible = false
                            })
                } else {
                    // Shown while the sheet is closed. Tapping the 5dp arrow opens the sheet, the
                    // same as tapping the row.
                    Icon(painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                bottomSheetVisible = true
                            })
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary))
    }
}

/**
 * Content of the airport search sheet. The search field sends each edit to onRequestAirports, and
 * the area below shows a spinner, the airport list, an empty-result message or a retry screen,
 * depending on viewState.header.airports.statusOperation.
 */
@Composable
internal fun AirportsContent(
    viewState: ResultViewState,
    onRequestAirports: (String) -> Unit,
    onSelectAirport: (Int) -> Unit,
    onClose: () -> Unit,
) {
    // The FocusRequester is attached to the search field below. It must be in the modifier chain
    // before requestFocus runs, and the delayed LaunchedEffect ensures that.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The scope is tied to this composition. The close handlers launch in it so their delay does
    // not block the click callback.
    val coroutine = rememberCoroutineScope()
    // The text is kept as a state object, not only as a delegated var, so the same instance can be
    // passed to AirportItemContent as textValueState. Reads and writes through searchText update
    // this object.
    val searchTextState = remember {
        mutableStateOf("")
    }
    var searchText by searchTextState
    // Focus the search field shortly after the content appears
    LaunchedEffect(key1 = Unit, block = {
        delay(350)
        focusRequester.requestFocus()
    })
    // Fills the sheet with 20dp of horizontal padding. Content starts at the top start corner.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // A centered 24x3dp divider serves as the sheet's handle. Tapping it closes the sheet
            // the same way as the cancel text.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Divider(modifier = Modifier
                    .size(24.dp, 3.dp)
                    .background(SolvatecTheme.colors.secondary)
                    .clip(solvatecShapes.small)
                    .clickable {
                        // Keyboard first, then a 100 ms pause, then onClose. Running this in a
                        // coroutine keeps the pause off the click handler.
                        coroutine.launch {
                            keyboardController?.hide()
                            delay(100)
                            onClose()
                        }
                    })
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each edit stores the new text and then sends it at once, so every keystroke
                // sends one request. The field takes five weight units and the focus requester.
                SolvatecTextField(
                    value = searchText,
                    onValueChange = {
                        searchText = it
                        onRequestAirports(searchText)
                    },
                    modifier = Modifier
                        .weight(5f)
                        .focusRequester(focusRequester),
                    placeholder = {
                        val text = stringResource(id = R.string.air_depart_from)
                        Text(text)
                    },
                    leadingIcon = {
                        Icon(imageVector = Icons.Filled.Search, contentDescription = null)
                    },
                    trailingIcon = {
                        if (searchText.isNotBlank()) {
                            // The clear icon is shown only for non-blank text.
                            Icon(painter = painterResource(id = R.drawable.search_clear_1),
                                contentDescription = null,
                                modifier = Modifier.clickable {
                                    // Clearing only resets the local text. No new request is sent,
                                    // so the list stays as it was returned for the previous query.
                                    searchText = ""
                                })
                        }
                    },
                    singleLine = true
                )
                // The fully qualified name picks the foundation Spacer. The design-system Spacer
                // imported here takes a height or size directly, as in the empty-result block
                // below.
                androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(20.dp))
                // The cancel text closes the sheet with the same hide-wait-close sequence as the
                // handle.
                Text(text = stringResource(id = R.string.air_cancel),
                    style = SolvatecTheme.typography.subTitle1,
                    color = SolvatecTheme.colors.text.secondary,
                    modifier = Modifier.clickable {
                        coroutine.launch {
                            keyboardController?.hide()
                            delay(100)
                            onClose()
                        }
                    })
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(10.dp))
            // Loading, list and failure are chosen only from the status. The search text plays no
            // part in this choice.
            when (viewState.header.airports.statusOperation) {
                OperationStatus.Preparing -> PreparingSearchCreate()

                OperationStatus.Success -> {
                    // Success with an empty list shows the not-found image and message instead of
                    // the list.
                    if (viewState.header.airports.airports.isNotEmpty()) {
                        LazyColumn {
                            // One item per airport, addressed by index. AirportItemContent is a
                            // factory whose returned lambda is called with the LazyItemScope and
                            // the index.
                            items(viewState.header.airports.airports.size) {
                                AirportItemContent(
                                    viewState = viewState,
                                    coroutineScope = coroutine,
                                    keyboardController = keyboardController,
                                    onSelectAirport = onSelectAirport,
                                    onClose = onClose,
                                    textValueState = searchTextState,
                                )(this, it)
                            }
                        }
                    } else {
                        // Empty result: the image and message are centered in the remaining space,
                        // with 16dp vertical padding.
                        Column(
                            modifier = Modifier
                                .padding(vertical = 16.dp)
                                .fillMaxSize(),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center
                        ) {
                            Image(
                                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                                contentDescription = null
                            )
                            Spacer(height = 16.dp)
                            val text = stringResource(id = R.string.air_filter_404)
                            Text(
                                text = text,
                                color = SolvatecTheme.colors.text.primary,
                                textAlign = TextAlign.Center,
                                style = SolvatecTheme.typography.h5
                            )
                        }
                    }
                }
                OperationStatus.Failure -> {
                    // Retry passes the failure screen's onEvent straight to onRequestAirports. The
                    // failure screen sends an empty string, not the current searchText.
                    FailureSearchCreate(onEvent = onRequestAirports)
                }
            }
        }
    }
}

// Airport row of the air search results: a tappable item that shows the city
// with the typed search text highlighted, and the airport code and name.
@Composable
fun AirportItem(
    textSearch: String,
    viewTextSearch: String,
    viewState: ResultViewState.Header.Airport,
    onSelectAirport: (id: Int) -> Unit
) {
    // Case-insensitive start of the match in the city name. It is -1 when there is no match and 0
    // when textSearch is empty. For the city "Moscow" and the text "sco", this gives 2.
    val textPositionBold = viewState.city.lowercase().indexOf(textSearch.lowercase())

    // The whole column is the tap target for the item, with 10dp vertical padding and no
    // horizontal padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 10.dp)
            .clickable {
                // Reports the airport's id from the view state, not its position in the list.
                onSelectAirport(viewState.id)
            }
    ) {

        Row(
            verticalAlignment = Alignment.Top
        ) {
            Row(
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    modifier = Modifier,
                    text = buildAnnotatedString {
                        // Three cases build the city text. When both texts are blank, it is all
                        // primary. When only textSearch is blank, it is all secondary. Otherwise
                        // it is split around the match.
                        when {
                            textSearch.isBlank() && viewTextSearch.isBlank() -> {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.primary
                                    )
                                ) {
                                    append(viewState.city)
                                }
                            }

                            // textSearch is blank but viewTextSearch is not, so the whole city is
                            // shown in the dimmer secondary color.
                            textSearch.isBlank() && viewTextSearch.isNotBlank() -> {
                                withStyle(
                                    style = SpanStyle(
                                        color = SolvatecTheme.colors.text.secondary
                                    )
                                ) {
                                    append(viewState.city)
                                }
                            }

                            else -> {
                                // contains uses the same lowercased strings as indexOf, so inside
                                // this branch textPositionBold is the match start.
                                if (viewState.city.lowercase()
                                        .contains(textSearch.lowercase())
                                ) {
                                    // The prefix before the match is added only when the match
                                    // does not start at index 0. For "sco" in "Moscow", the prefix
                                    // is "Mo", in secondary color.
                                    if (textPositionBold > 0) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = SolvatecTheme.colors.text.secondary
                                            )
                                        ) {
                                            append(viewState.city.substring(0, textPositionBold))
                                        }
                                    }
                                    // The matched part takes its characters from the original city
                                    // string, so the city's own casing is kept. "sco" in "Moscow"
                                    // adds "sco" in primary color.
                                    withStyle(
                                        style = SpanStyle(
                                            color = SolvatecTheme.colors.text.primary,
                                        )
                                    ) {
                                        append(
                                            viewState.city.substring(
                                                textPositionBold, textSearch.length + textPositionBold
                                            )
                                        )
                                    }
                                    // The suffix is added only when the match ends before the city
                                    // does. "sco" at 2 ends at 5, which is less than 6, so "w" is
                                    // added. "ow" at 4 ends at 6, so nothing follows.
                                    if (textSearch.length + textPositionBold < viewState.city.length) {
                                        withStyle(
                                            style = SpanStyle(
                                                color = SolvatecTheme.colors.text.secondary
                                            )
                                        ) {
                                            append(
                                                viewState.city.substring(
                                                    textSearch.length + textPositionBold,
                                                    viewState.city.length
                                                )
                                            )
                                        }
                                    }
                                } else {
                                    // search text not found in the city name
                                    withStyle(
                                        style = SpanStyle(
                                            color = SolvatecTheme.colors.text.secondary
                                        )
                                    ) {
                                        // A city without the search text is shown fully in
                                        // secondary color.
                                        append(viewState.city)
                                    }
                                }
                            }
                        }

                    },
                    style = SolvatecTheme.typography.h4
                )
            }
            // This row fills what the city text leaves, and its End arrangement pushes the airport
            // code to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = viewState.code,
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h4
                )
            }
        }
        // 12dp separates the city-and-code line from the airport name below it.
        Spacer(modifier = Modifier.height(12.dp))
        // The airport's full name is shown under the city in body2 style and secondary color.
        Text(
            text = viewState.name,
            color = SolvatecTheme.colors.text.secondary,
            style = SolvatecTheme.typography.body2
        )
    }
}

/**
 * Passenger sheet content. A stepper reports counts in the range 1 to 9, a list of tariff options
 * reports the chosen type, and a select button calls onClose. Each change is sent at once, and the
 * shown values come from viewState.
 */
@Composable
fun EmployeesContent(
    viewState: ResultViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit
) {
    // Wraps to its content height and adds a clickable modifier with enabled = false and an empty
    // handler.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clickable(enabled = false) {
            }
    ) {
        Column(
        ) {
            // Header row: the passengers label on the left, and the minus, count and plus controls
            // pushed to the end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Text(
                                text = stringResource(R.string.air_passengers),
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                        content = {
                            Button(
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = SolvatecTheme.colors.secondary,
                                    contentColor = SolvatecTheme.colors.icons,
                                    disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                                    disabledContentColor = Color(0xFFDCE2E5)
                                ),
                                enabled = viewState.header.employeesCount > 1,
                                elevation = null,
                                onClick = {
                                    if (viewState.header.employeesCount > 1) {
                                        // Minus is enabled only above 1, and onClick checks this
                                        // again. A count of 1 cannot go lower; a count of 5 sends
                                        // 4. The displayed number changes only when viewState
                                        // returns the new count.
                                        onSelectEmployeesCount(viewState.header.employeesCount - 1)
                                    }
                                },
                                shape = CircleShape,
                                contentPadding = PaddingValues(0.dp),
                                modifier = Modifier
                                    .size(30.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.minus_swa),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(10.dp),
                                    )
                                }
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(32.dp)
                            )
                            Text(
                                text = viewState.header.employeesCount.toString(),
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.h4,
                            )
                            Spacer(
                                modifier = Modifier
                                    .width(32.dp)
                            )
                            Button(
                                colors = ButtonDefaults.buttonColors(
                                    backgroundColor = SolvatecTheme.colors.secondary,
                                    contentColor = SolvatecTheme.colors.icons,
                                    disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(alpha = 0.45f),
                                    disabledContentColor = Color(0xFFDCE2E5)
                                ),
                                enabled = viewState.header.employeesCount < 9,
                                elevation = null,
                                onClick = {
                                    if (viewState.header.employeesCount < 9) {
                                        // Plus is enabled only below 9, with the same double
                                        // check. A count of 9 cannot go higher; a count of 3 sends
                                        // 4.
                                        onSelectEmployeesCount(viewState.header.employeesCount + 1)
                                    }
                                },
                                shape = CircleShape,
                                contentPadding = PaddingValues(0.dp),
                                modifier = Modifier
                                    .size(30.dp),
                                content = {
                                    Icon(
                                        painter = painterResource(R.drawable.plus_swa),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(10.dp),
                                    )
                                }
                            )
                        }
                    )
                }
            )
            // A full-width stroke separates the stepper from the tariff list.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // Each option is a pair of display text (first) and tariff type (second). It counts as
            // checked when its type equals current.second. There is no local selection, so the
            // check mark moves only when viewState changes.
            viewState.header.tariffType.availableItems.forEach { tariffType ->
                val isChecked = tariffType.second == viewState.header.tariffType.current.second
                // Both the whole row and the toggle send onSelectTariffType with the row's type.
                // Tapping an option that is already checked sends it again.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp)
                        .clickable { onSelectTariffType(tariffType.second) },
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Row(
                            verticalAlignment = Alignment.Top,
                            content = {
                                Text(
                                    text = tariffType.first,
                                    color = SolvatecTheme.colors.text.primary,
                                    style = SolvatecTheme.typography.h4,
                                )
                            }
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.Top,
                            content = {
                                IconToggleButton(
                                    modifier = Modifier.size(12.dp),
                                    checked = isChecked,
                                    onCheckedChange = { onSelectTariffType(tariffType.second) },
                                    content = {
                                        Icon(
                                            painter = painterResource(
                                                if (isChecked) {
                                                    // The checked and unchecked states use different
                                                    // drawables and tints: accent when checked, icon
                                                    // color when not.
                                                    R.drawable.ellipse_29
                                                } else {
                                                    R.drawable.ellipse_30
                                                },
                                            ),
                                            contentDescription = null,
                                            tint = if (isChecked) {
                                                SolvatecTheme.colors.accent
                                            } else {
                                                SolvatecTheme.colors.icons
                                            },
                                        )
                                    },
                                )
                            }
                        )
                    }
                )
                // Dividers go only between options, never after the last one. With three options,
                // they follow the first and second. indexOf finds the first equal pair, so a
                // repeated pair is placed by its first position.
                if (viewState.header.tariffType.availableItems.indexOf(tariffType)
                    < viewState.header.tariffType.availableItems.size - 1) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 1.dp,
                    )
                }
            }
            // The select button only closes the sheet. Count and tariff changes have already been
            // reported as they happened.
            Column(
                content = {
                    SolvatecUnelevatedButton(
                        onClick = onClose,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(10.dp),
                        content = {
                            Text(
                                text = stringResource(R.string.air_select)
                            )
                        }
                    )
                },
                verticalArrangement = Arrangement.Bottom,
            )
        }
    }
}

/**
 * Loading state: a progress indicator centered in all the space it is given.
 */
@Composable
private fun PreparingSearchCreate() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecProgressIndicator()
    }
}

/**
 * Failure state: an image, a message and a half-width retry button, centered. Retry calls onEvent,
 * which AirportsContent wires to onRequestAirports.
 */
@Composable
private fun FailureSearchCreate(
    onEvent: (String) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The same vector image as the empty-result state, but here with the failure message
            // and a retry action.
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                contentDescription = null
            )
            // The design-system Spacer takes a Dp directly. Here it puts 16dp between the image
            // and the message.
            Spacer(16.dp)
            
            Text(
                text = stringResource(R.string.air_404),
                color = SolvatecTheme.colors.text.secondary,
                textAlign = TextAlign.Center,
                style = SolvatecTheme.typography.h6
            )
            // 32dp separates the message from the retry button.
            Spacer(32.dp)
            // fillMaxWidth(0.5f) makes the button half the width of the Column's constraints.
            SolvatecUnelevatedButton(
                // Retries with an empty query.
                onClick = { onEvent("") },
                modifier = Modifier.fillMaxWidth(0.5f)
            ) {
                    // The button label uses the body style. No color is set here, so the button's
                    // default content color applies.
                    Text(
                        text = stringResource(id = R.string.reboot_search),
                        style = SolvatecTheme.typography.body,
                    )
            }
        }
    }
}
