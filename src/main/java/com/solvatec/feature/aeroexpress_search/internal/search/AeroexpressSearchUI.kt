/*
 * Builds the ticket search screen on top of a Store of SearchViewState. The state is collected as
 * Compose state, and every user action becomes one or more SearchExternalMsg dispatches, usually a
 * state-changing message followed by an analytics message. AeroexpressSearchUI chooses between a
 * progress indicator, a retry view and the search form by operationStatus. The form,
 * SuccessSearchCreate, stacks four field rows (route, check-in date, return date, passengers with
 * tariff) and a search button. Each field row keeps its own remembered flag that opens a bottom
 * sheet. The sheets only read viewState and report picks through callbacks, so the shown values
 * change only after the store emits a new state.
 */
package com.solvatec.feature.aeroexpress_search.internal.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.aeroexpress_search.R
import com.solvatec.feature.aeroexpress_search.internal.common.AeroExpressAnalyticEvent
import com.solvatec.feature.aeroexpress_search.internal.search.feature.OperationStatus
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchExternalMsg
import com.solvatec.feature.aeroexpress_search.internal.search.feature.SearchViewState
import io.github.quarito.keemun.core.store.Store
import stg.datetime.datetime.toLocalDateTime
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.theme.DesignSystemScaffold
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.accentButtonColors
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.network.common.dto.TariffType
import kotlinx.datetime.LocalDate
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.core.design_system.components.CalendarFull
import com.solvatec.core.design_system.components.CalendarMode
import com.solvatec.core.design_system.components.ScrollToItem
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.now
import stg.datetime.datetime.plusDays
import androidx.compose.foundation.background
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.buildAnnotatedString
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.subTitle1
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconToggleButton
import androidx.compose.ui.text.AnnotatedString
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.icons
import kotlin.Pair
import kotlin.Unit
import androidx.compose.runtime.State

// Aeroexpress search screen: reports the opening, then shows a progress indicator,
// the failure view or the search form depending on the operation status.
@Composable
fun AeroexpressSearchUI(store: Store<SearchViewState, SearchExternalMsg>) {
    // collectAsState turns the store's state stream into Compose state. Every new SearchViewState
    // recomposes the screen, and all reads below use this snapshot rather than the store.
    val state by store.state.collectAsState()
    // Keyed on Unit, this effect runs once when the screen enters composition and not on later
    // recompositions. The opened event is therefore sent once per entry; leaving and re-entering
    // composition sends it again.
    LaunchedEffect(Unit) {
        store.dispatch(
            SearchExternalMsg.ProcessAnalyticEvent(
                AeroExpressAnalyticEvent.Search.Opened,
            ),
        )
    }
    // The outer full-size Box hosts the scaffold, and the content Box inside the scaffold centres
    // whichever status view is shown.
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The top bar's navigation click only dispatches Close; any move away from the screen is
        // left to whatever handles that message in the store.
        DesignSystemScaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.aeroexpress_title),
                    modifier = Modifier,
                    onClick = { store.dispatch(SearchExternalMsg.Close) },
                )
            },
            backgroundColor = SolvatecTheme.colors.primary,
            content = { innerPadding ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding),
                    contentAlignment = Alignment.Center,
                ) {
                    // One view is drawn per status, and a change of operationStatus swaps the view
                    // on the next recomposition.
                    when (state.operationStatus) {
                        OperationStatus.Preparing -> {
                            // While routes are being prepared, only the progress indicator is
                            // shown and no callbacks are wired.
                            SolvatecProgressIndicator()
                        }

                        OperationStatus.Failure -> {
                            // Keyed on the status, this effect runs when the Failure branch enters
                            // composition. It runs again only if the branch leaves and comes back
                            // (Failure, then Preparing after a retry, then Failure again), so
                            // recompositions that stay in Failure do not resend the no-connection
                            // analytics.
                            LaunchedEffect(state.operationStatus) {
                                store.dispatchNoConnectionAnalytics()
                            }
                            // The retry action dispatches RoutesRequest; whatever status the store
                            // sets next decides which branch is shown.
                            FailureSearchCreate {
                                store.dispatch(SearchExternalMsg.RoutesRequest)
                            }
                        }

                        // Each callback below dispatches the state change first and the analytics
                        // event second, so the analytics message always follows the change it
                        // reports. onCleanCalendarBack is the one callback that sends no
                        // analytics.
                        OperationStatus.Success ->
                            SuccessSearchCreate(
                                viewState = state,
                                onSelectRoute = {
                                    store.dispatch(SearchExternalMsg.SelectRoute(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.RoutChosen,
                                        ),
                                    )
                                },
                                onSearchTickets = {
                                    store.dispatch(SearchExternalMsg.AeroexpressResult)
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            SearchEvent.Common.SearchFindPressed(
                                                TripServiceType.AEROEXPRESS,
                                            ),
                                        ),
                                    )
                                },
                                onSelectInDate = {
                                    store.dispatch(
                                        SearchExternalMsg.SelectInDate(it),
                                    )
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.DateChosen(
                                                date = SearchEvent.Companion.DateAnalytic.There(
                                                    it.toLocalDateTime(),
                                                ),
                                            ),
                                        ),
                                    )
                                },
                                onSelectOutDate = {
                                    store.dispatch(SearchExternalMsg.SelectOutDate(it))
                                    it?.let {
                                        // Analytics for the return date are sent only for a
                                        // non-null date. When SelectInDate clears the return date,
                                        // SelectOutDate(null) is still dispatched above, but no
                                        // DateChosen event follows.
                                        store.dispatch(
                                            SearchExternalMsg.ProcessAnalyticEvent(
                                                AeroExpressAnalyticEvent.Search.DateChosen(
                                                    date = SearchEvent.Companion.DateAnalytic.Back(
                                                        it.toLocalDateTime(),
                                                    ),
                                                ),
                                            ),
                                        )
                                    }
                                },
                                onCleanCalendarBack = {
                                    store.dispatch(SearchExternalMsg.CleanCalendarBack)
                                },
                                onSelectEmployeesCount = {
                                    store.dispatch(SearchExternalMsg.SelectEmployeesCount(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            SearchEvent.Common.PassangerNumberChosen(it),
                                        ),
                                    )
                                },
                                onSelectTariffType = {
                                    store.dispatch(SearchExternalMsg.SelectTariffType(it))
                                    store.dispatch(
                                        SearchExternalMsg.ProcessAnalyticEvent(
                                            AeroExpressAnalyticEvent.Search.ClassChosen(it),
                                        ),
                                    )
                                },
                            )
                    }
                }
            },
        )
    }
}

// Failure state: the "not found" illustration, its message and an action button.
@Composable
private fun FailureSearchCreate(
    onClick: () -> Unit
) {
    // Image, message and button stack from the top and are centred horizontally; the parent Box in
    // AeroexpressSearchUI centres the whole column on screen.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
    ) {
        // Decorative image with a null content description, so accessibility services skip it.
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.no_find_1),
            contentDescription = null
        )
        // Spacer(16.dp) and Spacer(32.dp) take a Dp, so they resolve to the design system's
        // Spacer; the foundation Spacer used elsewhere takes a modifier.
        Spacer(16.dp)
        Text(
            text = stringResource(R.string.aeroexpress_404),
            color = SolvatecTheme.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = SolvatecTheme.typography.h6
        )
        Spacer(32.dp)
        // The button takes half of the column's width. onClick is passed through unchanged, and
        // from this screen it is the RoutesRequest retry.
        SolvatecUnelevatedButton(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(0.5f)
        ) {
            Text(text = stringResource(R.string.aeroexpress_button2))
        }
    }
}

// Lays out the route, dates and employee fields with their dividers and
// the search button.
@Composable
fun SuccessSearchCreate(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
    onSearchTickets: () -> Unit,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (count: Int) -> Unit,
    onSelectTariffType: (tariff: TariffType) -> Unit,
) {
    // The whole form is framed by 32 dp horizontal and 16 dp vertical padding. Every field row
    // below follows the same pattern: an 18 dp icon slot, a 6 dp gap, the field, then a 1 dp
    // stroke-coloured divider indented 38 dp from the start.
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Route row. Every row puts its icon in a fixed 18 dp slot followed by a 6 dp spacer, so
        // the fields in all four rows start at the same horizontal offset.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.search_pin_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            // SelectRoute keeps its own sheet visibility and only reports the picked route string
            // upward.
            SelectRoute(
                viewState = viewState,
                onSelectRoute = onSelectRoute
            )
        }
        Spacer(Modifier.height(4.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(8.dp))

        // Check-in row. SelectInDate also receives onSelectOutDate because a new check-in date may
        // have to clear the return date.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.search_calendar_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            SelectInDate(
                viewState = viewState,
                onSelectInDate = onSelectInDate,
                onSelectOutDate = onSelectOutDate
            )
        }
        Spacer(Modifier.height(6.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(modifier = Modifier.height(6.dp))
        // Return-date row, which uses the same calendar drawable as the check-in row.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.search_calendar_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            // onCleanCalendarBack is reached only through the clear icon that this field shows
            // while a return date is set.
            SelectOutDate(
                viewState = viewState,
                onSelectOutDate = onSelectOutDate,
                onCleanCalendarBack = onCleanCalendarBack
            )
        }
        Spacer(Modifier.height(8.dp))

        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(6.dp))
        // Passengers row. Both the count and the tariff are chosen in the one sheet opened from
        // this field.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                modifier = Modifier.width(18.dp)
            ) {
                Icon(
                    painter = painterResource(R.drawable.login_user_1),
                    contentDescription = null
                )
            }
            Spacer(modifier = Modifier.width(6.dp))
            SelectEmployeesContent(
                viewState = viewState,
                onSelectEmployeesCount = onSelectEmployeesCount,
                onSelectTariffType = onSelectTariffType
            )
        }
        Spacer(Modifier.height(6.dp))
        Divider(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 38.dp)
                .height(1.dp),
            color = SolvatecTheme.colors.stroke,
            thickness = 1.dp
        )
        Spacer(Modifier.height(32.dp))
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The search button is enabled only while viewState.route is not blank; the dates and
            // passenger count do not affect it. The disabled colours keep the accent background
            // and change only the content colour, so the disabled state shows through the label
            // colour.
            SolvatecUnelevatedButton(
                enabled = viewState.route.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = accentButtonColors(
                    disabledBackgroundColor = SolvatecTheme.colors.accent,
                    disabledContentColor = Color(240, 133, 127)
                ),
                onClick = { onSearchTickets() }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Kotlin's uppercase() is locale-invariant, so the label is upper-cased the
                    // same way on every device while the resource keeps normal case.
                    Text(
                        text = stringResource(R.string.aeroexpress_serch_tickets).uppercase(),
                        style = SolvatecTheme.typography.button2,
                        modifier = Modifier.padding(6.dp)
                    )
                }

            }
        }
    }
}

// Route selector: a bottom sheet that opens on tap and a tappable row showing the chosen
// route with its arrow icon.
@Composable
fun SelectRoute(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
) {
    // The route sheet's visibility lives only in this composable's remembered state. It starts
    // closed each time SelectRoute enters composition.
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible) {
        // The sheet is composed only while the flag is set, and the dialog's dismiss request
        // clears the flag. RouteContent expects a Boolean callback, so the scope's onDismiss is
        // wrapped in a lambda that ignores its argument. The lambda is remembered per dialog scope
        // so that recompositions keep the same instance.
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            content = {
                RouteContent(
                    viewState,
                    onSelectRoute,
                    remember(this) { { _: Boolean -> onDismiss() } },
                )
            },
            onDismissRequest = { bottomSheetVisible = false },
        )
    }

    // A tap anywhere on the row opens the sheet. The field inside is disabled, so it takes no
    // focus or typing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { bottomSheetVisible = true },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The disabled colours are set to the same values as the enabled ones, so the read-only
        // field looks active. The value is the store's route, and the placeholder shows while that
        // route is empty.
        TextField(
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                trailingIconColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
            ),
            enabled = false,
            value = viewState.route,
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth(),
            placeholder = {
                Text(
                    text = stringResource(id = R.string.aeroexpress_search_route_select),
                    style = SolvatecTheme.typography.h4,
                    color = SolvatecTheme.colors.text.secondary
                )
            },
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // While the sheet is open, the trailing icon uses this drawable, and a tap on
                    // it closes the sheet.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_2),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                bottomSheetVisible = false
                            },
                    )
                } else {
                    // While the sheet is closed, the other drawable is shown, and a tap on it
                    // opens the sheet, the same as tapping the row.
                    Icon(
                        painter = painterResource(id = R.drawable.arrow_down_big_1),
                        contentDescription = null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable {
                                bottomSheetVisible = true
                            },
                    )
                }
            },
        )
    }
}

// Disabled check-in date field; a click on its row opens a calendar bottom sheet.
// Picking a check-in date after the current check-out date clears the check-out date.
@Composable
fun SelectInDate(
    viewState: SearchViewState,
    onSelectInDate: (date: LocalDate) -> Unit,
    onSelectOutDate: (date: LocalDate?) -> Unit,
) {
    // Calendar visibility is local to this field and starts closed each time the field enters
    // composition.
    var isCalendarShown by remember { mutableStateOf(false) }
    if (isCalendarShown) {
        BottomSheetDialog(bottomSheetType = BottomSheetType.FULL, onDismissRequest = { isCalendarShown = false }) {

            // Single-date calendar that receives viewState.checkInDate as its check-in date and
            // scrolls to it. maxDate is 90 days from now and is recomputed on every recomposition.
            CalendarFull(
                mode = CalendarMode.SINGLETON,
                scrollToItem = ScrollToItem.CHECK_IN,
                checkInDate = viewState.checkInDate.toLocalDateTime(),
                maxDate = LocalDateTime.now().plusDays(90),
                onSelectDate = { (dateTime) ->
                    val date = dateTime.date
                    val outDate = viewState.checkOutDate
                    if (outDate != null && date > outDate) {
                        // A check-in later than the current return date breaks the pair, so the
                        // new check-in is sent first and the return date is cleared after it.
                        // Example: with the return on day 12, picking day 14 gives
                        // SelectInDate(14) then SelectOutDate(null). Picking day 12 itself keeps
                        // the return date, because the test is strictly greater.
                        onSelectInDate(date)
                        onSelectOutDate(null)
                    } else {
                        // When there is no return date, or the pick is on or before it, only the
                        // check-in date is updated.
                        onSelectInDate(date)
                    }
                },
                onBackPressed = ::onDismiss
            )
        }
    }
    // The row catches the tap that opens the calendar. The disabled field inside only displays the
    // text in viewState.dateIn.
    Row(modifier = Modifier.clickable { isCalendarShown = true }) {
        TextField(
            modifier = Modifier.fillMaxWidth(),
            value = viewState.dateIn,
            enabled = false,
            onValueChange = { },
            placeholder = { Text(text = "") },
            singleLine = true,
            colors = SolvatecTheme.colors.let { colors ->
                TextFieldDefaults.outlinedTextFieldColors(
                    textColor = colors.text.primary,
                    disabledTextColor = colors.text.primary,
                    focusedBorderColor = colors.primary,
                    unfocusedBorderColor = colors.primary,
                    disabledBorderColor = colors.primary,
                    disabledPlaceholderColor = colors.text.secondary
                )
            },
            textStyle = SolvatecTheme.typography.h4,
        )
    }
}

// Draws the check-out date field and its calendar bottom sheet.
@Composable
fun SelectOutDate(
    viewState: SearchViewState,
    onSelectOutDate: (LocalDate) -> Unit,
    onCleanCalendarBack: () -> Unit
) {

    // Destructuring the MutableState yields its current value and a setter. openSheet(true) and
    // openSheet(false) do the job that the delegated var does in the sibling fields.
    val (isOpen, openSheet) = remember {
        mutableStateOf(false)
    }

    if (isOpen) {
        BottomSheetDialog(
            bottomSheetType = BottomSheetType.FULL,
            onDismissRequest = { openSheet(false) }
        ) {
            // Period calendar whose minDate is the check-in date and whose maxDate is 90 days from
            // now. Only the second component of the picked value is forwarded, and only when it is
            // non-null, so a selection without a second date changes nothing here.
            CalendarFull(
                mode = CalendarMode.PERIOD,
                scrollToItem = ScrollToItem.CHECK_NULL,
                checkInDate = viewState.checkInDate.toLocalDateTime(),
                minDate = viewState.checkInDate.toLocalDateTime(),
                maxDate = LocalDateTime.now().plusDays(90),
                onSelectDate = {
                    it.second?.let { date -> onSelectOutDate.invoke(date.date) }
                },
                onBackPressed = { onDismiss() },
            )
        }
    }

    // A tap on the column opens the sheet. The clear icon inside has its own click handler.
    Column(
        modifier = Modifier.clickable { openSheet(true) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextField(
            value = viewState.dateOut,
            onValueChange = { },
            enabled = false,
            modifier = Modifier.fillMaxWidth(),
            trailingIcon = {
                if (viewState.dateOut.isNotBlank()) {
                    // Shown only while dateOut has text. A tap calls onCleanCalendarBack, which
                    // the screen turns into a CleanCalendarBack dispatch.
                    Icon(
                        painter = painterResource(R.drawable.search_clear_1),
                        contentDescription = null,
                        modifier = Modifier.clickable { onCleanCalendarBack() }
                    )
                } else {
                    // With no return date, a 4 dp circle is drawn in place of the clear icon, and
                    // it has no click handler.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_circle_1),
                        contentDescription = null,
                        modifier = Modifier.size(4.dp)
                    )
                }
            },
            placeholder = {
                Text(
                    text = stringResource(R.string.aeroexpress_back_to).uppercase(),
                    style = SolvatecTheme.typography.h4,
                    color = SolvatecTheme.colors.text.secondary,
                )
            },
            colors = TextFieldDefaults.outlinedTextFieldColors(
                textColor = SolvatecTheme.colors.text.primary,
                disabledTextColor = SolvatecTheme.colors.text.primary,
                disabledTrailingIconColor = if (viewState.dateOut.isBlank()) {
                    // The icon tint runs opposite to the text: a blank dateOut tints the small
                    // circle with the primary text colour, and a set date tints the clear icon
                    // with the secondary one.
                    SolvatecTheme.colors.text.primary
                } else {
                    SolvatecTheme.colors.text.secondary
                },
                focusedBorderColor = SolvatecTheme.colors.primary,
                unfocusedBorderColor = SolvatecTheme.colors.primary,
                disabledBorderColor = SolvatecTheme.colors.primary,
                disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
            ),
            textStyle = SolvatecTheme.typography.h4
        )
    }
}

/**
 * Passengers field that opens a wrap-height sheet holding EmployeesContent. The field shows
 * viewState.travellersInfo, and the sheet reports count and tariff changes upward. The sheet's
 * Done button closes it through the dialog scope's onDismiss, while the dialog's own dismiss
 * request resets the local flag.
 */
@Composable
fun SelectEmployeesContent(
    viewState: SearchViewState,
    onSelectEmployeesCount: (employeesCount: Int) -> Unit,
    onSelectTariffType: (tariffType: TariffType) -> Unit
) {
    var bottomSheetVisible by remember { mutableStateOf(false) }
    if (bottomSheetVisible)
        // Each lambda on the flag is remembered without keys. That holds because each lambda only
        // writes the remembered MutableState, which stays the same object for the composable's
        // lifetime.
        BottomSheetDialog(bottomSheetType = BottomSheetType.WRAP, onDismissRequest = remember { { bottomSheetVisible = false } }) {
            // onClose is the dialog scope's onDismiss, wrapped and remembered per scope, the same
            // pattern SelectRoute uses for RouteContent.
            EmployeesContent(viewState, remember(this) { { onDismiss() } }, onSelectEmployeesCount, onSelectTariffType)
        }

    Row(
        modifier = Modifier
            .clickable(onClick = remember { { bottomSheetVisible = true } }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // enabled = false already blocks editing, so the field only displays
        // viewState.travellersInfo.
        TextField(
            modifier = Modifier
                .fillMaxWidth(),
            value = viewState.travellersInfo,
            onValueChange = {},
            readOnly = false,
            enabled = false,
            textStyle = SolvatecTheme.typography.h4,
            trailingIcon = {
                if (bottomSheetVisible) {
                    // The trailing icon mirrors SelectRoute: one drawable with a close click while
                    // the sheet is open, the other with an open click while it is closed.
                    Icon(
                        painterResource(R.drawable.arrow_down_big_2),
                        null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable(onClick = remember { { bottomSheetVisible = false } })
                    )
                } else {
                    Icon(
                        painterResource(R.drawable.arrow_down_big_1),
                        null,
                        modifier = Modifier
                            .size(5.dp)
                            .clickable(onClick = remember { { bottomSheetVisible = true } })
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
            )
        )
    }
}

// Bottom sheet content of the search screen: the list of routes with a cancel action.
@Suppress("MagicNumber")
@Composable
fun RouteContent(
    viewState: SearchViewState,
    onSelectRoute: (String) -> Unit,
    onBottomSheetVisible: (Boolean) -> Unit
) {
    // The full-size box lets the content fill the FULL-type dialog. The column stacks the top bar,
    // the text action row, then one row per route.
    Box(Modifier.fillMaxSize()) {
        Column {
            // The 24 by 3 dp bar at the top closes the sheet on tap through
            // onBottomSheetVisible(false), like the text action below it.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
                content = {
                    Divider(
                        modifier = Modifier
                            .size(24.dp, 3.dp)
                            .background(SolvatecTheme.colors.secondary)
                            .clip(SolvatecShapes.small)
                            .clickable { onBottomSheetVisible(false) }
                    )
                }
            )
            // The hard-coded label is aligned to the end, and a tap on it closes the sheet without
            // choosing a route.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
                content = {
                    Text(
                        text = "Отмена",
                        modifier = Modifier
                            .clickable { onBottomSheetVisible(false) },
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle1
                    )
                }
            )
            // Rows follow routeList order. A tap sends only the first value's text as the route
            // and then closes the sheet. Example: an entry whose first text is A and second text
            // is B shows "A  -  B" and selects A.
            viewState.routeList.forEach { route ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(20.dp)
                        .clickable {
                            onSelectRoute(route.first.text)
                            onBottomSheetVisible(false)
                        },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Text(
                            text = buildAnnotatedString {
                                append(route.first.text)
                            },
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                        Text(
                            text = "  -  ",
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                        Text(
                            text = buildAnnotatedString {
                                append(route.second.text)
                            },
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h6
                        )
                    }
                )
                // A divider goes under a row only when its index is below lastIndex. Three routes
                // therefore get two dividers, and an empty list draws no rows at all.
                if (viewState.routeList.indexOf(route) < viewState.routeList.lastIndex) {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp)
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
 * One history row that shows "from → to". A tap passes the same two strings back to onClick as a
 * pair, in from, to order.
 */
@Composable
fun RouteResultItem(
    from: AnnotatedString,
    to: AnnotatedString,
    onClick: (Pair<AnnotatedString, AnnotatedString>) -> Unit
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 10.dp, vertical = 8.dp)
        .clickable { onClick(Pair(from, to)) },
    verticalAlignment = Alignment.CenterVertically
) {
    // Leading history icon tinted with the theme's icon colour. 14 dp gaps separate the icon,
    // from, the arrow and to.
    Icon(
        modifier = Modifier.size(24.dp),
        painter = painterResource(id = R.drawable.material_symbols_history_rounded),
        tint = SolvatecTheme.colors.icons,
        contentDescription = null
    )

    Spacer(modifier = Modifier.width(14.dp))

    // from and to are AnnotatedStrings, so any spans they carry are drawn as given.
    Text(
        text = from,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body2
    )

    Spacer(modifier = Modifier.width(14.dp))

    // A smaller 14 dp arrow sits between the two names.
    Icon(
        modifier = Modifier.size(14.dp),
        painter = painterResource(id = R.drawable.material_symbols_arrow_forward_rounded),
        tint = SolvatecTheme.colors.icons,
        contentDescription = null
    )

    Spacer(modifier = Modifier.width(14.dp))

    Text(
        text = to,
        color = SolvatecTheme.colors.text.primary,
        style = SolvatecTheme.typography.body2
    )
}

/**
 * Sheet content for passenger count and tariff: a counter row, then one row per available tariff,
 * with a Done button at the bottom of a box half the available height. It never changes state
 * itself. Each tap calls onSelectEmployeesCount or onSelectTariffType with a new value, and the
 * shown count and selection icons follow the next viewState.
 */
@Composable
fun EmployeesContent(
    viewState: SearchViewState,
    onClose: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (TariffType) -> Unit
) {
    // fillMaxHeight(0.5f) limits the box to half the height offered by the dialog. The second
    // column below fills the same box and places the Done button at its bottom edge, drawn after
    // the list.
    Box(
        modifier = Modifier.fillMaxHeight(0.5f)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.aeroexpress_passengers),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The counter stays within 1 to 9. The minus button is enabled only above 1
                    // and the plus button only below 9, and each onClick repeats its check.
                    // Example: at 1, minus is disabled and plus sends 2; at 9, plus is disabled
                    // and minus sends 8.
                    val employeesCountDecrementEnabled = viewState.employeesCount > 1

                    Button(
                        onClick = {
                            if (viewState.employeesCount > 1) {
                                onSelectEmployeesCount(viewState.employeesCount - 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = employeesCountDecrementEnabled,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.mingcute_minus_line),
                            contentDescription = null
                        )
                    }

                    Spacer(modifier = Modifier.width(32.dp))

                    // The number shown is whatever the store holds. It changes only after the
                    // SelectEmployeesCount dispatch produces a new state.
                    Text(
                        text = viewState.employeesCount.toString(),
                        color = SolvatecTheme.colors.text.primary,
                        style = SolvatecTheme.typography.h4
                    )

                    Spacer(modifier = Modifier.width(32.dp))

                    Button(
                        onClick = {
                            if (viewState.employeesCount < 9) {
                                onSelectEmployeesCount(viewState.employeesCount + 1)
                            }
                        },
                        modifier = Modifier.size(30.dp),
                        enabled = viewState.employeesCount < 9,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.secondary,
                            contentColor = SolvatecTheme.colors.icons,
                            disabledBackgroundColor = SolvatecTheme.colors.secondary.copy(0.45f),
                            disabledContentColor = Color(0xFFDCE2E5)
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Icon(
                            modifier = Modifier.size(18.dp),
                            painter = painterResource(id = R.drawable.ic_hugeicons_small_plus_sign),
                            contentDescription = null
                        )
                    }
                }
            }

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp),
                color = SolvatecTheme.colors.stroke,
                thickness = 1.dp
            )

            // One row per entry of availableItems, where first is the label and second the
            // TariffType. A tap on the whole row or on its toggle reports that row's TariffType.
            viewState.tariffType.availableItems.forEach { tariff ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, end = 30.dp, top = 26.dp, bottom = 24.dp)
                        .clickable { onSelectTariffType(tariff.second) },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            text = tariff.first,
                            color = SolvatecTheme.colors.text.primary,
                            style = SolvatecTheme.typography.h4
                        )
                    }

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Selection compares TariffType values with current.second, not labels.
                        // The matching row gets the selected drawable and accent tint; the others
                        // get the other drawable and the icon tint.
                        val selected = tariff.second == viewState.tariffType.current.second

                        // The toggle sends the row's tariff whether or not it is already checked.
                        // Re-selecting the current tariff therefore still dispatches
                        // SelectTariffType and its ClassChosen analytics.
                        IconToggleButton(
                            checked = selected,
                            onCheckedChange = {
                                onSelectTariffType(tariff.second)
                            },
                            modifier = Modifier.size(12.dp)
                        ) {
                            Icon(
                                painter = painterResource(id = if (selected) R.drawable.ellipse_29 else R.drawable.ellipse_30),
                                contentDescription = null,
                                tint = if (selected) SolvatecTheme.colors.accent else SolvatecTheme.colors.icons
                            )
                        }
                    }
                }

                // Same divider rule as the route list: every tariff row except the last gets a
                // divider under it.
                with(viewState.tariffType.availableItems) {
                    if (indexOf(tariff) < lastIndex) {
                        Divider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                                .height(1.dp),
                            color = SolvatecTheme.colors.stroke,
                            thickness = 1.dp
                        )
                    }
                }
            }
        }

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // Done only calls onClose. Count and tariff have already been sent on each tap, so
            // closing commits nothing further.
            SolvatecUnelevatedButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp),
                onClick = onClose
            ) {
                Text(
                    text = stringResource(id = R.string.done),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.body2
                )
            }
        }
    }
}

// Helpers that pass a pair's second value to a callback and read the current search view state.
private fun invokeWithSecond(onChoose: (Any?) -> Unit, chosen: Pair<*, *>) {
    // The pair's first value is dropped. The callback accepts Any?, so a null second value is
    // passed on as is.
    onChoose(chosen.second)
}

// The flag from the caller is ignored; only the pair's second value is passed on.
private fun invokeWithSecondFlagged(onChoose: (Any?) -> Unit, chosen: Pair<*, *>, isFrom: Boolean) {
    onChoose(chosen.second)
}

/**
 * Reading value during composition subscribes the caller to that State, so the caller recomposes
 * when a new SearchViewState arrives.
 */
private fun currentViewState(state: State<SearchViewState>): SearchViewState = state.value
