/*
 * Builds the search form on the Aeroexpress results screen, with four rows for route, check-in
 * date, check-out date and passenger count, and a search button below them. AeroexpressTopBarUI
 * only lays out the rows and passes its callbacks down. Each Select* composable keeps its own
 * remembered flag that decides whether its bottom sheet is open. It draws a read-only field from
 * ResultViewState and opens a sheet (RouteContent, CalendarFull or EmployeesContent) when the row
 * is tapped. Picks made in a sheet go back only through the callbacks. The new values then arrive
 * as a fresh viewState, so none of these composables store the chosen route, dates, count or
 * tariff themselves.
 */
package com.solvatec.feature.aeroexpress_search.internal.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.result.feature.ResultViewState
import kotlinx.datetime.LocalDateTime
import androidx.compose.foundation.clickable
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import stg.datetime.datetime.toLocalDateTime
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.solvatecShapes
import com.solvatec.core.design_system.common.subTitle1
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.IconToggleButton
import com.solvatec.core.design_system.common.icons
import kotlin.Pair
import kotlin.Unit

/**
 * Stateless form: every value comes from viewState and every change leaves through one of the
 * eight callbacks, so the caller must feed the updated state back in for a pick to show. The rows
 * are stacked in a fixed order, each as icon, spacer, field and then a divider, and the search
 * button closes the form.
 */
@Composable
internal fun AeroexpressTopBarUI(
    viewState: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onSearchTickets: () -> Unit,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    // Wraps its content height and fills the width, so the form takes only as much vertical space
    // as its rows and the button need.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // A fixed 18dp slot holds the row icon, so the fields in all four rows start at
                // the same horizontal offset whatever the icon's own width.
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_pin_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // The route row passes the whole viewState on, and only onSelectRoute, so a route
                // picked in the sheet reaches the caller through that callback alone.
                SelectRoute(viewState, onSelectRoute)
            }
            Spacer(Modifier.height(2.dp))
            // Indented by 38dp from the start, so the line sits under the field and not under the
            // icon slot; the same divider follows each of the four rows.
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // Check-in also gets onSelectOutDate, because picking a check-in later than the
                // current check-out has to clear the check-out in the same step.
                SelectInDate(
                    viewState = viewState,
                    onSelectInDate = onSelectInDate,
                    onSelectOutDate = onSelectOutDate,
                )
            }
            Spacer(Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.search_calendar_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // The nullable onSelectOutDate is accepted where SelectOutDate expects a non-null
                // parameter, because Kotlin function types are contravariant in their parameter;
                // the same callback therefore serves both the null clear from check-in and real
                // dates from the calendar.
                SelectOutDate(
                    viewState = viewState,
                    onSelectOutDate = onSelectOutDate,
                    onCleanCalendarBack = onCleanCalendarBack,
                )
            }
            Spacer(Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Row(
                    modifier = Modifier
                        .width(18.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Center,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.login_user_1),
                        contentDescription = null,
                    )
                }
                Spacer(Modifier.width(4.dp))
                // Passenger row: both the count and the tariff are chosen in one sheet, and
                // EmployeesContent reports each through its own callback.
                SelectEmployeesContent(
                    viewState = viewState,
                    onSelectEmployeesCount = onSelectEmployeesCount,
                    onSelectTariffType = onSelectTariffType,
                )
            }
            Spacer(modifier = Modifier.height(2.dp))
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 38.dp)
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp,
            )
            // The 28dp gap separates the search button from the last divider, which is larger than
            // the 2 to 8dp gaps used between rows.
            Spacer(modifier = Modifier.height(28.dp))
            // The button is enabled only when route has non-whitespace text; dates and passenger
            // count are not checked here. For example, route "" or "  " disables it, and any
            // picked route enables it even with an empty check-out date.
            SolvatecUnelevatedButton(
                modifier = Modifier.fillMaxWidth(),
                // Accent background; a lighter shade of it while the button is disabled
                colors = accentButtonColors(
                    backgroundColor = SolvatecTheme.colors.accent,
                    disabledBackgroundColor = Color(240, 133, 127),
                ),
                onClick = { onSearchTickets.invoke() },
                enabled = viewState.route.isNotBlank(),
                content = {
                    Text(text = stringResource(R.string.result_top_bar_ui_search_tickets))
                },
            )
        }
    }
}

/**
 * Route field that opens a full-height sheet listing routes. The sheet stays shown while the local
 * bottomSheetVisible flag is true, and that flag survives recomposition but not leaving the
 * composition.
 */
@Composable
fun SelectRoute(
    viewState: ResultViewState,
    onSelectRoute: (String) -> Unit
) {
    // Starts closed on every new entry into composition; nothing outside this function can open
    // the sheet.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // The lambdas are remembered without keys, which is enough here because they capture the
        // remembered MutableState behind bottomSheetVisible and not a copy of its value. The hide
        // callback given to RouteContent is keyed on the sheet scope, ignores its Boolean, and
        // calls that scope's onDismiss.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = remember {
                {
                    bottomSheetVisible = false
                }
            },
            content = {
                RouteContent(
                    viewState,
                    onSelectRoute,
                    remember(this) {
                        { _: Boolean ->
                            onDismiss()
                        }
                    }
                )
            }
        )
    }
    // The whole row is the tap target. The disabled* colours are set to the normal text and border
    // colours so the disabled field does not look greyed out; without them Compose would draw the
    // text and icon with its reduced disabled alpha.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                bottomSheetVisible = true
            },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The field is disabled, so a tap on it reaches the row and opens the route sheet
        TextField(
            value = viewState.route,
            onValueChange = remember {
                { _: String ->
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h5,
            placeholder = { Text("Откуда") },
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The arrow shows the sheet state: arrow_down_big_2 while the sheet is open
                    // and arrow_down_big_1 while it is closed. Each icon carries its own clickable
                    // that flips the same flag, so a tap on the arrow also toggles the sheet.
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            onClick = remember {
                                {
                                    bottomSheetVisible = false
                                }
                            }
                        )
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier.clickable(
                            onClick = remember {
                                {
                                    bottomSheetVisible = true
                                }
                            }
                        )
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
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

/**
 * Check-in date field whose full sheet holds a single-date calendar. The chosen date goes up
 * through onSelectInDate, and the field then shows viewState.dateIn as a preformatted string, not
 * the date object.
 */
@Composable
fun SelectInDate(
    viewState: ResultViewState,
    onSelectInDate: (LocalDateTime) -> Unit,
    onSelectOutDate: (LocalDateTime?) -> Unit,
) {
    // Local visibility flag for the calendar sheet; the row's tap sets it and the sheet's dismiss
    // request clears it.
    var showCalendar by remember { mutableStateOf(false) }

    if (showCalendar) {
        BottomSheetDialog(bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = { showCalendar = false }) {
            // SINGLETON mode picks one date, which arrives as it.first. The calendar scrolls to
            // the current check-in and allows dates up to 90 days after now. That bound is
            // recomputed on each recomposition, so its date moves forward as the clock passes
            // midnight.
            CalendarFull(mode = CalendarMode.SINGLETON,
                scrollToItem = ScrollToItem.CHECK_IN,
                checkInDate = viewState.checkInDate.toLocalDateTime(),
                maxDate = LocalDateTime.now().plusDays(90),
                onSelectDate = {
                    // A check-in after the current check-out clears the check-out date
                    if (viewState.checkOutDate != null && it.first.date > viewState.checkOutDate) {
                        // Worked case: with check-out on the 10th, picking the 12th sends the 12th
                        // and then null for check-out. Picking the 10th itself is not later, so
                        // the check-out stays. The check-in callback runs first in both branches,
                        // and the clear is skipped when there is no check-out.
                        onSelectInDate(it.first)
                        onSelectOutDate(null)
                    } else {
                        onSelectInDate(it.first)
                    }
                },
                onBackPressed = {
                    onDismiss()
                })
        }
    }
    Row(horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        modifier = Modifier.clickable(onClick = { showCalendar = true })) {
        // enabled = false alone already blocks typing, whatever readOnly says, so the only way to
        // change the date is the sheet opened by the row. The placeholder text here is hard-coded
        // rather than taken from resources.
        TextField(value = viewState.dateIn,
            onValueChange = {},
            readOnly = false,
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary
            ),
            placeholder = { Text(text = "Check-in date") },
            textStyle = SolvatecTheme.typography.h5)
    }
}

// Date-out field that opens a calendar bottom sheet; its trailing icon clears the date
// or shows a small placeholder dot when no date is set.
@Composable
fun SelectOutDate(
    viewState: ResultViewState,
    onSelectOutDate: (LocalDateTime) -> Unit,
    onCleanCalendarBack: () -> Unit,
) {
    // Visibility flag for the check-out calendar, set by a tap on the row and cleared by the
    // sheet's dismiss request.
    var showSheet: Boolean by remember { mutableStateOf(value = false) }
    if (showSheet) {
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = {
                showSheet = false
            }
        ) {
            // PERIOD mode with minDate set to the check-in, so no check-out before check-in can be
            // picked. Only the range end (it.second) is used. While the calendar reports no end,
            // nothing is sent, and the end is rebuilt from its date part, so the value sent
            // depends only on that date.
            CalendarFull(
                mode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                checkInDate = viewState.checkInDate.toLocalDateTime(),
                maxDate = LocalDateTime.now().plusDays(90),
                minDate = viewState.checkInDate.toLocalDateTime(),
                onBackPressed = {
                    onDismiss()
                },
                onSelectDate = {
                    it.second?.let { end ->
                        onSelectOutDate(end.date.toLocalDateTime())
                    }
                }
            )
        }
    }

    // Tapping anywhere in the row opens the sheet; the disabled field inside cannot take focus or
    // input.
    Row(
        modifier = Modifier.clickable {
            showSheet = true
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Shows viewState.dateOut as given. When it is blank, the placeholder from resources
        // appears, drawn in disabledPlaceholderColor because the field is disabled.
        TextField(
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            value = viewState.dateOut,
            onValueChange = {},
            placeholder = {
                Text(
                    text = stringResource(id = R.string.aeroex_result_out_date),
                    style = SolvatecTheme.typography.h5
                )
            },
            trailingIcon = {
                if (viewState.dateOut.isNotBlank()) {
                    // Shown only when dateOut has non-whitespace text. The tap calls
                    // onCleanCalendarBack and does not change the date itself; the field empties
                    // only when the caller sends a state with a blank dateOut.
                    Icon(
                        painter = painterResource(id = R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onCleanCalendarBack() }
                    )
                } else {
                    // A 5dp dot with no click handler, so while no check-out is set, tapping the
                    // icon area just reaches the row and opens the calendar.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(5.dp)
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,

                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isNotBlank()) {
                    // Because the field is disabled, the trailing icon takes
                    // disabledTrailingIconColor: the secondary text colour for the clear icon when
                    // a date is set, and the primary text colour for the empty-state dot.
                    SolvatecTheme.colors.text.secondary
                } else {
                    SolvatecTheme.colors.text.primary
                },

                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h5,
        )
    }
}

// Employee selection block: a bottom sheet that opens from a text field showing the
// travellers info, plus the toggle arrow icon inside that field.
@Composable
fun SelectEmployeesContent(
    viewState: ResultViewState,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit,
) {
    // Local flag for the passenger sheet. It also picks which arrow icon the field shows, so the
    // arrow and the sheet stay in step.
    var selectEmployeesState by remember { mutableStateOf(false) }

    if (selectEmployeesState) {
        // WRAP sheet type, unlike the FULL sheets used for route and dates. Its height comes from
        // EmployeesContent, which asks for half of the available height.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.WRAP,
            onDismissRequest = { selectEmployeesState = false }
        ) {
            // Count and tariff changes are forwarded as they happen. The Done button only closes
            // the sheet through the scope's onDismiss; it confirms nothing.
            EmployeesContent(
                viewState = viewState,
                onClose = { onDismiss() },
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType
            )
        }
    }

    Row(
        modifier = Modifier.clickable { selectEmployeesState = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {

        // The value is viewState.travellersInfo, a text the caller builds; there is no
        // placeholder, so a blank value shows an empty field.
        TextField(
            value = viewState.travellersInfo,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            textStyle = SolvatecTheme.typography.h5,
            trailingIcon = {
                // The arrow reflects whether the sheet is open and toggles it
                if (selectEmployeesState) {
                    // Same arrow toggle as in SelectRoute: arrow_down_big_2 while open and closes
                    // on tap, arrow_down_big_1 while closed and opens on tap.
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            selectEmployeesState = false
                        }
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            selectEmployeesState = true
                        }
                    )
                }
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
            ),
        )
    }
}

// Draws the route content: a drag handle, the cancel row and the list of routes with dividers.
@Composable
fun RouteContent(
    state: ResultViewState,
    onSelectRoute: (String) -> Unit,
    onBottomSheetVisible: (Boolean) -> Unit
) {
    // Fills the whole sheet. Routes are drawn in list order from state.routeList, a list of
    // AnnotatedString pairs read through their plain text. Every way out of the sheet (handle,
    // cancel text or a route) calls onBottomSheetVisible(false).
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // A 24 by 3dp divider acts as the drag handle; it is also clickable and hides the
                // sheet without choosing a route.
                Divider(
                    modifier = Modifier
                        .size(24.dp, 3.dp)
                        .background(SolvatecTheme.colors.secondary)
                        .clip(solvatecShapes.small)
                        .clickable {
                            onBottomSheetVisible(false)
                        })
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top
            ) {
                // The cancel text also hides the sheet without calling onSelectRoute, so the
                // current route stays as it was.
                Text(
                    modifier = Modifier.clickable {
                        onBottomSheetVisible(false)
                    },
                    text = "Отмена",
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.subTitle1
                )
            }
            // An empty routeList leaves only the handle and the cancel row, so the sheet can then
            // be closed only without a pick.
            state.routeList.forEach {
                // Padding comes before clickable in the chain, so a tap in the 20dp band around
                // the texts does not select the route; only the inner area reacts.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .clickable {
                            // Hands the tapped pair to routeContentItemClick, which reports the
                            // joined route and then hides the sheet.
                            routeContentItemClick(onSelectRoute = onSelectRoute, it, onBottomSheetVisible = onBottomSheetVisible)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The two ends are drawn differently: the first in h5 and the second in h6,
                    // joined by a "  -  " text with two spaces on each side. That is wider than
                    // the " - " used in the string sent to onSelectRoute.
                    Text(
                        text = buildAnnotatedString {
                            append(it.first.text)
                        },
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5
                    )
                    Text(
                        text = "  -  ",
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6
                    )
                    Text(
                        text = buildAnnotatedString {
                            append(it.second.text)
                        },
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h6
                    )
                }
                // Draws a divider only between items, not after the last. indexOf returns the
                // first equal pair, so in a list such as [A, B, A] the last A maps to index 0,
                // which is below lastIndex 2, and a divider is then drawn after it too. Each check
                // also scans the list, so cost grows with the square of the list size.
                if (state.routeList.indexOf(it) < state.routeList.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
                            .height(1.dp),
                        thickness = 1.dp,
                        color = SolvatecTheme.colors.stroke
                    )
                }
            }
        }
    }
}

/**
 * Turns a tapped route pair into the string that SelectRoute's caller receives, then asks the
 * sheet to hide.
 */
private fun routeContentItemClick(
    onSelectRoute: (String) -> Unit,
    it: Pair<AnnotatedString, AnnotatedString>,
onBottomSheetVisible: (Boolean) -> Unit
) {
    // Joins the plain texts with a single space on each side of the dash, so the pair ("X", "Y")
    // is sent as "X - Y". AeroexpressTopBarUI then enables search as soon as this non-blank value
    // comes back in viewState.route.
    onSelectRoute(it.first.text + " - " + it.second.text)
    // Runs after the selection callback, so the route is reported before the sheet's dismiss
    // starts.
    onBottomSheetVisible(false)
}

private fun selectRoute(
    onClose: (String) -> Unit,
    availableRoute: Pair<AnnotatedString, AnnotatedString>,
    setCanResetParams: (Boolean) -> Unit
) {
    val route = "${availableRoute.first.text}  -  ${availableRoute.second.text}"
    onClose(route)
    setCanResetParams(false)
}


/**
 * Sheet body for the passenger count and the tariff. It holds no state of its own; each tap sends
 * a request through the callbacks and shows the values the next viewState brings.
 */
@Composable
fun EmployeesContent(
    viewState: ResultViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit
) {

    // Takes half of the height the sheet allows, which leaves room for the bottom-aligned Done
    // button beneath the tariff list.
    Box(modifier = Modifier.fillMaxHeight(fraction = .5f), contentAlignment = Alignment.TopStart) {

        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 20.dp,
                        vertical = 24.dp
                    ),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.aeroexpress_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5,
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Decrement is enabled only above 1, and onClick checks again, so the count
                    // never goes below 1. For example, at 2 a tap sends 1, and at 1 the button is
                    // disabled.
                    Button(
                        onClick = {
                            if (viewState.employeesCount > 1) onSelectEmployeesCount(viewState.employeesCount - 1)
                        }, modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount > 1,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = SolvatecTheme.colors.icons.copy(0.45f)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.baseline_horizontal_rule_24),
                            contentDescription = "",
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                    Spacer(modifier = Modifier.width(32.dp))
                    Text(
                        text = "${viewState.employeesCount}",
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h5,
                    )
                    Spacer(modifier = Modifier.width(32.dp))
                    // Increment is enabled only below 9 and checked again in onClick, so the
                    // largest count sent is 9. For example, at 8 a tap sends 9, and at 9 the
                    // button is disabled.
                    Button(
                        onClick = {
                            if (viewState.employeesCount < 9) onSelectEmployeesCount(viewState.employeesCount + 1)
                        }, modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = SolvatecTheme.colors.icons.copy(0.45f)
                        ),
                        contentPadding = PaddingValues(0.dp),
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.baseline_add_24),
                            contentDescription = "",
                            tint = SolvatecTheme.colors.icons
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp), color = SolvatecTheme.colors.stroke, thickness = 1.dp
            )
            // Each available item is a label and a TariffType. An item counts as selected when its
            // TariffType equals current.second, so two items with the same type would both show as
            // selected.
            viewState.tariffType.availableItems.forEach { tariff ->
                val isSelected = tariff.second == viewState.tariffType.current.second
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 20.dp, top = 26.dp, end = 30.dp, bottom = 24.dp
                    )
                    .clickable {
                        // A tap anywhere on the row sends this item's type, even when it is
                        // already the current one; no check for an unchanged value happens here.
                        onSelectTariffType.invoke(tariff.second)
                    }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        Text(
                            text = tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h5,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // onCheckedChange ignores the new checked value and always sends this
                        // item's type, so tapping the selected button cannot unselect it. The
                        // drawable and tint depend only on isSelected.
                        IconToggleButton(
                            checked = isSelected,
                            modifier = Modifier.size(12.dp),
                            onCheckedChange = {
                                onSelectTariffType.invoke(tariff.second)
                            }, content = {
                                Icon(
                                    painter = painterResource(id = if (isSelected) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                    contentDescription = null,
                                    tint = if (isSelected) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                                )
                            }
                        )
                    }
                }
                // Same between-items divider rule as the route list, using indexOf, so equal pairs
                // share the index of the first one.
                val index = viewState.tariffType.availableItems.indexOf(tariff)
                if (index < viewState.tariffType.availableItems.lastIndex)  Divider(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .height(1.dp), color = SolvatecTheme.colors.stroke, thickness = 1.dp
                )

            }
            // fillMaxSize with bottom arrangement pushes the Done button to the bottom of whatever
            // height is left inside the half-height box.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start
            ) {
                // Done just calls onClose. Count and tariff changes were already sent as they were
                // tapped, so closing the sheet any other way keeps them too.
                SolvatecUnelevatedButton(
                    onClick = onClose,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                ) {
                    Text(
                        text = stringResource(R.string.widgets_done),
                        style = SolvatecTheme.typography.button2,
                        color = SolvatecTheme.colors.icons
                    )
                }
            }
        }
    }
}
