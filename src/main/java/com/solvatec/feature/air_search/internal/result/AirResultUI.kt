/*
 * Renders the air search results screen from a store's view state and turns most user actions into
 * messages dispatched back to that store. AirResultUI picks one of three screens by the operation
 * status: a time-driven progress bar while preparing, a failure screen with close and search
 * actions, and on success a results screen inside a modal bottom sheet layout. SearchResultSuccess
 * stacks a tappable route header, an expandable search form, quick filter chips, an applied-filter
 * row and either the ticket list or an empty state, with a floating filter button drawn on top.
 * TicketCart draws one fare card and uses TripView for each trip; TripView's info icon calls
 * onInformationShow, which opens the shared sheet drawn by IndirectRouteContent. Analytics events
 * travel through the same dispatch path as state changes.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.result.feature.ResultExternalMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultInternalMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultMsg
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState
import com.solvatec.feature.air_search.internal.search.feature.OperationStatus
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.launch
import stg.datetime.datetime.toLocalDateTime
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.TextButton
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.ExperimentalCoroutinesApi
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.secondary
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import stg.design.theme.DesignSystemScaffold
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.solvatec.core.design_system.common.button2
import com.solvatec.core.design_system.common.button3
import com.solvatec.core.design_system.common.h2
import com.solvatec.core.network.common.dto.AirTariffType
import com.solvatec.core.network.common.dto.FareStatus
import com.solvatec.feature.air_search.internal.entities.Connections
import kotlinx.datetime.LocalDate
import androidx.compose.runtime.MutableState
import com.solvatec.core.design_system.common.solvatecShapes
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalConfiguration
import com.solvatec.core.design_system.common.body2
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.common.available
import com.solvatec.core.design_system.common.stroke
import androidx.compose.foundation.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.icons
import com.solvatec.core.design_system.common.mark
import androidx.compose.material.FloatingActionButton
import com.solvatec.core.design_system.common.tertiary

/**
 * Top-level composable of the screen and the only place that talks to the store. The sheet state
 * and coroutine scope are remembered above the status switch, so the sheet keeps its hidden or
 * shown value across status changes. Most callbacks dispatch a ResultInternalMsg first, then the
 * matching ResultExternalMsg, then any analytics event, and the store receives them in that order.
 */
@OptIn(ExperimentalMaterialApi::class)
@ExperimentalMaterialApi
@Composable
internal fun AirResultUI(component: Store<ResultViewState, ResultMsg>) {
    // Collects the store's state flow as Compose state, starting from its current value; each new
    // ResultViewState recomposes the screen and may switch the branch below.
    val viewState by component.state.collectAsState()
    // Starts hidden. In this code show() is called only from onInformationShow and hide() only
    // from the sheet content's handle.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // Scope bound to this composable's lifetime; show and hide are suspend calls, so they are
    // launched here and are cancelled if the screen leaves composition.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        // Each branch composes a full-screen content. Leaving a branch disposes its effects, so a
        // branch entered again runs its LaunchedEffect blocks again.
        when (viewState.statusOperation) {
            OperationStatus.Success -> {
                // The sheet layout exists only in the Success branch, and its sheet content is
                // always IndirectRouteContent, so the sheet can only ever show the indirect-route
                // explanation.
                ModalBottomSheetLayout(
                    sheetState = sheetState,
                    sheetContent = {
                        IndirectRouteContent {
                            // hide() suspends until the sheet animation ends, which is why it runs
                            // in a launched coroutine rather than directly in the click handler.
                            scope.launch {
                                sheetState.hide()
                            }
                        }
                    },
                    modifier = Modifier
                        .fillMaxSize(1f),
                    sheetShape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    ),
                ) {
                    // Each lambda maps one UI action to store messages. Search-parameter changes
                    // send the internal message, its Output counterpart, then analytics where
                    // present; quick filters send their selection followed by FilterUpdate; a new
                    // search sends SearchTickets followed by FilterClear. The dispatch order
                    // inside each lambda is the sequence the store sees. onOpenTicket only
                    // forwards the index and fare id outward, and onInformationShow touches no
                    // store at all, it just shows the sheet.
                    SearchResultSuccess(
                        viewState = viewState,
                        onSelectAirportFrom = { airportIndex ->
                            component.dispatch(
                                ResultInternalMsg.SelectAirportFrom(airportIndex),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectAirportFrom(airportIndex),
                            )
                        },
                        onSelectAirportTo = { airportIndex ->
                            component.dispatch(
                                ResultInternalMsg.SelectAirportTo(airportIndex),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectAirportTo(airportIndex),
                            )
                        },
                        onSelectInDate = { date ->
                            component.dispatch(
                                ResultInternalMsg.SelectInDate(date),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectInDate(date),
                            )
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Search.DateChosen(
                                        SearchEvent.Companion.DateAnalytic.There(
                                            date.toLocalDateTime(),
                                        ),
                                    ),
                                ),
                            )
                        },
                        onSelectOutDate = { date ->
                            component.dispatch(
                                ResultInternalMsg.SelectOutDate(date),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectOutDate(date),
                            )

                            if (date != null) {
                                // Only a chosen return date is reported as a DateChosen Back
                                // event. A null date still goes through both select messages but
                                // sends no analytics, since there would be no date to convert with
                                // toLocalDateTime.
                                component.dispatch(
                                    ResultExternalMsg.ProcessAnalyticEvent(
                                        AirAnalyticEvent.Search.DateChosen(
                                            SearchEvent.Companion.DateAnalytic.Back(
                                                date.toLocalDateTime(),
                                            ),
                                        ),
                                    ),
                                )
                            }
                        },
                        onCleanCalendarBack = {
                            component.dispatch(
                                ResultInternalMsg.CleanCalendarBack,
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputCleanCalendarBack,
                            )
                        },
                        onSelectEmployeesCount = { employeesCount ->
                            component.dispatch(
                                ResultInternalMsg.SelectEmployeesCount(employeesCount),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectEmployeesCount(employeesCount),
                            )
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.PassangerNumberChosen(
                                        employeesCount,
                                    ),
                                ),
                            )
                        },
                        onSelectTariffType = { tariffType ->
                            component.dispatch(
                                ResultInternalMsg.SelectTariffType(tariffType),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputSelectTariffType(tariffType),
                            )

                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Search.ClassChosen(
                                        tariffType,
                                    ),
                                ),
                            )
                        },
                        onRequestAirports = { query ->
                            component.dispatch(
                                ResultInternalMsg.RequestAirports(query),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputRequestAirports(query),
                            )
                        },
                        onExchangeSelectAirports = {
                            component.dispatch(
                                ResultInternalMsg.ExchangeSelectAirports,
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputExchangeSelectAirports,
                            )
                        },
                        onSearchTickets = {
                            component.dispatch(ResultInternalMsg.SearchTickets)
                            component.dispatch(ResultInternalMsg.FilterClear)
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.SearchFindPressed(
                                        TripServiceType.AIR,
                                    ),
                                ),
                            )
                        },
                        onSelectConnections = { filterPointsInfo ->
                            component.dispatch(ResultInternalMsg.SelectConnections(filterPointsInfo))
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onSelectBaggageStatus = { filterBaggage ->
                            component.dispatch(ResultInternalMsg.SelectBaggageStatus(filterBaggage))
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onSelectTicketRefundStatus = { filterTicketRefundStatus ->
                            component.dispatch(
                                ResultInternalMsg.SelectTicketRefundStatus(
                                    filterTicketRefundStatus,
                                ),
                            )
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onOpenTicket = { index, fareId ->
                            component.dispatch(
                                ResultExternalMsg.OutputOpenTicket(
                                    index,
                                    fareId,
                                ),
                            )
                        },
                        onOpenFilter = {
                            component.dispatch(ResultExternalMsg.OutputOpenFilter)
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Results.FiltersPressed,
                                ),
                            )
                        },
                        onFilterClear = {
                            component.dispatch(ResultInternalMsg.FilterClear)
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Filters.ResetPressed,
                                ),
                            )
                        },
                        onInformationShow = {
                            scope.launch {
                                // This opens the same sheet that IndirectRouteContent closes,
                                // because both use the shared sheet state.
                                sheetState.show()
                            }
                        },
                        onEmptyTickets = {
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.NoSearchResults(TripServiceType.AIR),
                                ),
                            )
                        },
                        onOpenScreen = {
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.OpenedResults(TripServiceType.AIR),
                                ),
                            )
                        },
                    )
                }
            }

            // Search from this screen dispatches only SearchTickets, without the FilterClear that
            // the success screen sends with it; close dispatches Close.
            OperationStatus.Failure -> {
                SearchResultFailure(
                    onSearchTickets = {
                        component.dispatch(ResultInternalMsg.SearchTickets)
                    },
                    onClose = {
                        component.dispatch(ResultExternalMsg.Close)
                    },
                )
                // Keyed on Unit, so NoConnection is reported once per entry into the Failure
                // branch, not on every recomposition; if the status leaves Failure and returns, it
                // is reported again.
                LaunchedEffect(Unit) {
                    component.dispatch(
                        ResultExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection,
                        ),
                    )
                }
            }

            // The progress screen offers only Close; no search parameter can be changed while the
            // status is Preparing.
            OperationStatus.Preparing -> {
                SearchResultProgress(
                    onClose = { component.dispatch(ResultExternalMsg.Close) },
                )
            }
        }
    }
}

/**
 * Waiting screen with an animated bar. The bar's value is not linked to any real work: it comes
 * from an infinite transition, so it shows elapsed time, not how far the search has got.
 */
@Composable
private fun SearchResultProgress(
    onClose: () -> Unit
) {
    // One cycle lasts 100000 ms, that is 100 seconds, rising from 0 to 1 along the given easing
    // curve. infiniteRepeatable restarts by default, so after 100 s the bar drops back to 0 and
    // fills again. The empty labels only name the animation for tooling.
    val progressAnimation by rememberInfiniteTransition("").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = 100000,
                easing = CubicBezierEasing(.1f,.69f,.9f,.69f)
            )
        ),
        label = ""
    )
    // The scaffold's padding values are applied to the Box so the centred content sits inside the
    // area the scaffold leaves free.
    DesignSystemScaffold { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            contentAlignment = Alignment.Center
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally
                ) {
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.find_plane_1),
                    contentDescription = null
                )

                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.air_searching),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.h4
                )
                Spacer(32.dp)
                // Determinate indicator fed by the animated fraction; clipping with the small
                // shape rounds the corners of the 6 dp by 240 dp track.
                LinearProgressIndicator(
                    progress = progressAnimation,
                    modifier = Modifier
                        .height(6.dp)
                        .width(240.dp)
                        .clip(SolvatecShapes.small),
                    color = SolvatecTheme.colors.accent,
                    backgroundColor = SolvatecTheme.colors.secondary,
                )
                Spacer(32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel button: a TextButton coloured through buttonColors, primary as fill
                    // and accent for the text and icon. Its click goes straight to onClose, which
                    // AirResultUI maps to ResultExternalMsg.Close.
                    TextButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = SolvatecTheme.colors.primary,
                            contentColor = SolvatecTheme.colors.accent,
                        ),
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(R.string.label_cancel),
                                style = SolvatecTheme.typography.h5
                            )
                            Spacer(10.dp)
                            Icon(
                                imageVector = Icons.Filled.Close,
                                contentDescription = null,
                                modifier = Modifier.size(24.dp)
                            )
                        }
                    }
                }
            }

        }
    }
}

// Failure view of the search results with its ticket and close actions, and a
// collapsing toolbar that animates its content in and out.

@Composable
private fun SearchResultFailure(
    onSearchTickets: () -> Unit,
    onClose: () -> Unit
) {
    // Failure body: a centred image, a message from resources and two 150 dp buttons spread evenly
    // across the width.
    DesignSystemScaffold { paddings ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddings),
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                    contentDescription = null
                )
                Spacer(16.dp)
                Text(
                    text = stringResource(R.string.air_404),
                    style = SolvatecTheme.typography.h6,
                    textAlign = TextAlign.Center,
                    color = SolvatecTheme.colors.text.primary
                )
                Spacer(32.dp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // Outlined button wired to onClose, which AirResultUI turns into
                    // ResultExternalMsg.Close.
                    SolvatecOutlinedButton(
                        onClick = onClose,
                        modifier = Modifier.width(150.dp),
                        content = {
                            Text(text = stringResource(id = R.string.air_start_new_search))
                        }
                    )
                    // Unelevated button wired to onSearchTickets, which AirResultUI turns into a
                    // SearchTickets dispatch.
                    SolvatecUnelevatedButton(
                        onClick = onSearchTickets,
                        modifier = Modifier.width(150.dp),
                        content = {
                            Text(text = stringResource(id = R.string.air_watch_tickets))
                        }
                    )
                }
            }
        }
    }
}

/**
 * Wraps content in vertical expand and shrink animations of 350 ms each. AnimatedVisibility
 * removes its content once the exit animation finishes, so any state remembered inside the content
 * is lost each time the toolbar is hidden.
 */
@Composable
private fun CollapsingToolbar(isVisible: Boolean, content: @Composable () -> Unit) {
    // Starts hidden and takes the requested visibility after composing, so showing animates
    var isShown by remember { mutableStateOf(false) }

    AnimatedVisibility(
        visible = isShown,
        enter = expandVertically(animationSpec = tween(350)),
        exit = shrinkVertically(animationSpec = tween(350)),
    ) {
        content()
    }

    // Written after AnimatedVisibility has read the previous value, so a change of isVisible
    // reaches the animation on the following recomposition; when isVisible stays false the write
    // changes nothing.
    isShown = isVisible
}

/**
 * Success screen body; it holds no store reference and reports everything through its callbacks.
 * topBarExpanded is local UI state, reset when this composable leaves composition, and it drives
 * the header arrow, the expandable search form, the empty state and the filter button at once.
 */
@Composable
private fun SearchResultSuccess(
    viewState: ResultViewState,
    onSelectAirportFrom: (Int) -> Unit,
    onSelectAirportTo: (Int) -> Unit,
    onSelectInDate: (LocalDate) -> Unit,
    onSelectOutDate: (LocalDate?) -> Unit,
    onCleanCalendarBack: () -> Unit,
    onSelectEmployeesCount: (Int) -> Unit,
    onSelectTariffType: (AirTariffType) -> Unit,
    onRequestAirports: (String) -> Unit,
    onExchangeSelectAirports: () -> Unit,
    onSearchTickets: () -> Unit,
    onSelectConnections: (Connections) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (List<FareStatus>) -> Unit,
    onOpenTicket: (Int, String) -> Unit,
    onOpenFilter: () -> Unit,
    onFilterClear: () -> Unit,
    onInformationShow: () -> Unit,
    onEmptyTickets: () -> Unit,
    onOpenScreen: () -> Unit,
) {
    // Whether the search parameters toolbar is expanded
    var topBarExpanded by remember { mutableStateOf(false) }

    // The Box holds two layers: the column with header, filters and results, and, when shown, the
    // filter button, which is composed later and so drawn above the list.
    DesignSystemScaffold { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 6.dp)
            ) {
                // 5 dp minus 2 dp gives a 3 dp gap above the header.
                Spacer(modifier = Modifier.height(5.dp - 2.dp))
                // Read-only header: with enabled false and an empty onValueChange the text cannot
                // be edited, and its clickable modifier toggles topBarExpanded. The text joins the
                // second element of each airport pair, so pairs ending in A and B show "A - B".
                TextField(
                    value = "${viewState.header.checkAirportFrom.second} - ${viewState.header.checkAirportTo.second}",
                    onValueChange = {},
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { topBarExpanded = !topBarExpanded },
                    enabled = false,
                    textStyle = SolvatecTheme.typography.h2,
                    trailingIcon = {
                        Icon(
                            imageVector = if (topBarExpanded) {
                                // The arrow points up while expanded and down while collapsed,
                                // following topBarExpanded.
                                Icons.Filled.KeyboardArrowUp
                            } else {
                                Icons.Filled.KeyboardArrowDown
                            },
                            contentDescription = null,
                        )
                    },
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = SolvatecTheme.colors.text.primary,
                        disabledTextColor = SolvatecTheme.colors.text.primary,
                        focusedBorderColor = SolvatecTheme.colors.primary,
                        unfocusedBorderColor = SolvatecTheme.colors.primary,
                        disabledBorderColor = SolvatecTheme.colors.primary,
                        disabledTrailingIconColor = SolvatecTheme.colors.text.primary,
                        disabledPlaceholderColor = SolvatecTheme.colors.text.secondary,
                    ),
                )
                // Joins interval and travellersInfo with a comma and a space, so values X and Y
                // render as "X, Y".
                Text(
                    text = "${viewState.header.interval}, ${viewState.header.travellersInfo}",
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.h5
                )
                Spacer(12.dp)
                Column(
                    modifier = Modifier.padding(horizontal = 22.dp)
                ) {
                    // The search form receives the same callbacks AirResultUI built, so edits made
                    // here go through the internal-then-Output dispatch pairs, and searching from
                    // here also clears the filters.
                    CollapsingToolbar(topBarExpanded) {
                        AirTopBarUI(
                            viewState,
                            onSelectAirportFrom,
                            onSelectAirportTo,
                            onSelectInDate,
                            onSelectOutDate,
                            onCleanCalendarBack,
                            onSelectEmployeesCount,
                            onSelectTariffType,
                            onRequestAirports,
                            onExchangeSelectAirports,
                            onSearchTickets,
                        )
                    }
                }
                // Quick filter chips appear only when the state marks filtering as available; the
                // same flag gates the floating filter button.
                if (viewState.isFilterAvailable) {
                    FastSortMenu(
                        viewState,
                        onSelectConnections,
                        onSelectBaggageStatus,
                        onSelectTicketRefundStatus
                    )
                    Spacer(4.dp)
                }
                // With a filter applied, a row shows the filter text on the left and a reset link
                // on the right; the first inner Row takes only its text width and the second fills
                // the rest, pushing the link to the end.
                if (viewState.filter.apply) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp),
                        verticalAlignment = Alignment.Bottom,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Row(horizontalArrangement = Arrangement.Start) {
                            Text(
                                text = viewState.filterText,
                                color = SolvatecTheme.colors.text.primary,
                                style = SolvatecTheme.typography.button3
                            )
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // The label is uppercased at runtime from the resource. Tapping it
                            // calls onFilterClear, which dispatches FilterClear and the
                            // ResetPressed analytics event.
                            Text(
                                text = stringResource(R.string.air_reset).uppercase(),
                                modifier = Modifier.clickable {
                                    onFilterClear()
                                },
                                color = SolvatecTheme.colors.accent,
                                style = SolvatecTheme.typography.button2
                            )
                        }
                    }
                    Spacer(4.dp)
                }
                // Both the list and the empty state depend on filterTickets; while it has items
                // the list is shown whether the toolbar is expanded or not.
                if (viewState.filterTickets.isNotEmpty()) {
                    TicketsView(viewState.filterTickets, onOpenTicket, onInformationShow)
                } else {
                    // The empty state appears only while the toolbar is collapsed. onEmptyTickets
                    // is called from an effect, so it runs once each time this branch enters
                    // composition, not on every recomposition.
                    if (!topBarExpanded) {
                        LaunchedEffect(Unit) {
                            onEmptyTickets()
                        }
                        EmptyTicketsView()
                    }
                }
            }
            // Shown only with filtering available and the toolbar collapsed. The applied-filter
            // count becomes the button text, e.g. count 3 shows "3"; passing null instead makes
            // the button show its settings icon.
            if (viewState.isFilterAvailable && !topBarExpanded) {
                FilterButtonUi(
                    text = if (viewState.filter.apply) viewState.filter.count.toString() else null,
                    onClick = onOpenFilter,
                )
            }
        }
    }

    // Reports OpenedResults once per entry of the success screen; AirResultUI composes this only
    // for Success, so each return to Success from another status reports it again.
    LaunchedEffect(Unit) {
        onOpenScreen()
    }
}

// Read and write accessors for a boolean state of the search-result view.

private fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

private fun writeBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Three fixed quick filters. Each chip sends a constant value and never reads the current
 * selection: direct sends Connections.WITHOUT, baggage sends FareStatus.INCLUDED, refundable sends
 * a list of three statuses. Whether another tap removes a filter is left to the store; each chip
 * only reflects its apply flag, accent with white text when set and secondary with primary text
 * otherwise.
 */
@Composable
fun FastSortMenu(
    viewState: ResultViewState,
    onSelectConnections: (Connections) -> Unit,
    onSelectBaggageStatus: (FareStatus) -> Unit,
    onSelectTicketRefundStatus: (List<FareStatus>) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextButton(
            onClick = { onSelectConnections(Connections.WITHOUT) },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.connectionApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.connectionApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = stringResource(R.string.air_direct),
                style = SolvatecTheme.typography.button3
            )
        }
        TextButton(
            onClick = { onSelectBaggageStatus(FareStatus.INCLUDED) },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.baggageApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.baggageApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = stringResource(R.string.air_baggageIncluded),
                style = SolvatecTheme.typography.button3
            )
        }
        // The refund chip sends INCLUDED, CHARGE and NOT_PENALTY together in one list, matching
        // the list parameter of onSelectTicketRefundStatus, unlike the single-value baggage chip.
        TextButton(
            onClick = {
                onSelectTicketRefundStatus(
                    listOf(
                        FareStatus.INCLUDED,
                        FareStatus.CHARGE,
                        FareStatus.NOT_PENALTY
                    )
                )
            },
            modifier = Modifier.clip(solvatecShapes.medium),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (viewState.filter.ticketRefundApply) SolvatecTheme.colors.accent else SolvatecTheme.colors.secondary,
                contentColor = if (viewState.filter.ticketRefundApply) SolvatecTheme.colors.text.white else SolvatecTheme.colors.text.primary
            )
        ) {
            Text(
                text = stringResource(R.string.air_refundable),
                style = SolvatecTheme.typography.button3
            )
        }
    }
}

/**
 * Lazy list of tickets that scrolls back to the top when the result set changes size. The screen
 * width in dp is read from the current configuration and passed to every item.
 */
@Composable
fun TicketsView(
    tickets: List<ResultViewState.Ticket>,
    onOpenTicket: (ticketId: Int, fareClass: String) -> Unit,
    onInformationShow: () -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp

    val listState = rememberLazyListState()

    // Rebuilt on every composition and used only for its size, which serves with tickets.size as a
    // reset key; e.g. a filter that keeps 5 tickets but changes their total fare count from 12 to
    // 8 still resets the scroll.
    val allFares = mutableListOf<ResultViewState.Ticket.Fare>()
    tickets.forEach { allFares.addAll(it.fares) }

    // Scroll back to the top whenever the number of tickets or fares changes
    var resetScrollPosition by rememberSaveable(
        tickets.size,
        allFares.size,
    ) { mutableStateOf(true) }

    // The list uses the remembered listState so the effect below can drive its scroll position.
    LazyColumn(state = listState) {
        // Items are keyed by ticket id, so ids must be unique within the list, because lazy lists
        // reject duplicate keys; stable keys also keep item state with the right ticket when the
        // list reorders.
        items(tickets, key = { it.id }) { ticket ->
            TicketItem(
                ticket = ticket,
                onOpenTicket = onOpenTicket,
                screenWidth = screenWidth,
                onInformationShow = onInformationShow,
            )
        }
    }

    // Restarts whenever the list state or either size changes. The flag comes from
    // rememberSaveable keyed on the same sizes, so it becomes true only when a size changes, and
    // once cleared it is saved, so a configuration change with unchanged sizes keeps the user's
    // position. With an empty list nothing scrolls and the flag stays true.
    LaunchedEffect(listState, tickets.size, allFares.size) {
        if (resetScrollPosition && tickets.isNotEmpty()) {
            // animateScrollToItem suspends for the whole scroll; if a key changes meanwhile, the
            // effect is cancelled before the flag is cleared and the restarted effect scrolls
            // again.
            listState.animateScrollToItem(0)
            resetScrollPosition = false
        }
    }
}

/**
 * One ticket of the list. A ticket with a single fare is one card that opens that fare; with
 * several fares each gets its own card, 90% of the screen wide, in a row that scrolls sideways.
 */
@Composable
private fun LazyItemScope.TicketItem(
    ticket: ResultViewState.Ticket,
    onOpenTicket: (ticketId: Int, fareClass: String) -> Unit,
    screenWidth: Dp,
    onInformationShow: () -> Unit,
) = TicketsRowItemContent(listOf(ticket), onOpenTicket, screenWidth.value, onInformationShow, 0)

/**
 * Centred empty state with an image, a title and a body text; spacer's value 16 is used both as
 * outer padding and as the gap between the three parts.
 */
@Composable
fun EmptyTicketsView() {
    val spacer = 16

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(spacer.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                contentDescription = null
            )

            Spacer(spacer.dp)

            Text(
                text = stringResource(id = R.string.air_filter_404),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
                textAlign = TextAlign.Center,
            )

            Spacer(spacer.dp)

            Text(
                text = stringResource(id = R.string.air_404_text),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// Ticket card: airline logo, fare price, baggage and refund details, and the ticket's trips.
@Composable
fun TicketCart(
    modifier: Modifier,
    ticketViewState: ResultViewState.Ticket,
    fareViewState: ResultViewState.Ticket.Fare,
    onInformationShow: () -> Unit
) {
    // Card of three parts: a header row with logo and fare details, a full-width divider, and the
    // trips. The 20 dp vertical padding is chained after the caller's modifier, so it sits inside
    // any size or background the caller set.
    Column(
        modifier = modifier.padding(vertical = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Coil loads the airline logo with a crossfade; the same drawable is used as
                // placeholder and error image, so the 35 dp logo slot is filled while loading and
                // after a failed load.
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(ticketViewState.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(35.dp, 35.dp)
                )
                // The counter is drawn only when airlineCount is non-null, with a 4 dp gap after
                // the logo.
                ticketViewState.airlineCount?.let {
                    Spacer(4.dp)
                    AirlineCounterUi(it)
                }
            }

            Spacer(modifier = Modifier.width(20.dp))

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.SpaceEvenly,
                horizontalAlignment = Alignment.End
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Under the travel policy flag a warning icon is shown and the price turns
                    // accent; otherwise only the price appears, in primary. The 4 dp spacer after
                    // it is drawn in both cases.
                    if (fareViewState.travelPolicy.apply) {
                        Icon(
                            painter = painterResource(id = R.drawable.attention_travel_policy_02),
                            contentDescription = null,
                            tint = SolvatecTheme.colors.accent
                        )
                    }

                    Spacer(4.dp)

                    Text(
                        text = fareViewState.price,
                        color = SolvatecTheme.colors.text
                            .let {
                                if (fareViewState.travelPolicy.apply) it.accent
                                else it.primary
                            },
                        style = SolvatecTheme.typography.h4
                    )
                }

                Spacer(modifier = Modifier.height(7.dp))

                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon resource id and the text come ready from the fare state; only
                        // the colour is chosen here, available when baggage is included and accent
                        // when not, and the text is lowercased.
                        Image(
                            painter = painterResource(id = fareViewState.baggageIncludedIcon),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            text = fareViewState.baggageIncludedText.lowercase(),
                            color = if (fareViewState.isBaggageIncluded) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                            style = SolvatecTheme.typography.body2
                        )
                    }

                    Spacer(modifier = Modifier.width(14.dp))

                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Same layout as the baggage block, with the refundable flag choosing
                        // between available and accent.
                        Image(
                            painter = painterResource(id = fareViewState.ticketRefundableIcon),
                            contentDescription = null,
                            modifier = Modifier.size(12.dp)
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        Text(
                            text = fareViewState.ticketRefundableText.lowercase(),
                            color = if (fareViewState.isTicketRefundable) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                            style = SolvatecTheme.typography.body2,
                            modifier = Modifier.wrapContentSize(),
                            textAlign = TextAlign.Right
                        )
                    }
                }
            }
        }

        // The divider sits in a column with 18 dp vertical and no horizontal padding, so it spans
        // the card's full width while the header and trips keep their 12 dp insets.
        Column(
            modifier = Modifier.padding(vertical = 18.dp, horizontal = 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                modifier = Modifier.fillMaxWidth().height(1.dp),
                color = SolvatecTheme.colors.stroke
            )
        }


        Column(
            modifier = Modifier.padding(vertical = 0.dp, horizontal = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // For n trips the indices run 0 to n-1 and the 18 dp gap follows every trip but the
            // last, e.g. 2 trips give one gap; with no trips lastIndex is -1, the range is empty
            // and nothing is drawn.
            val lastIndex = ticketViewState.trips.size - 1
            for (i in 0..lastIndex) {
                val trip = ticketViewState.trips[i]
                TripView(trip, onInformationShow)
                if (i < lastIndex) Spacer(modifier = Modifier.height(18.dp))
            }
        }
    }
}

// Draws one trip of a search result: route, times, stops and duration.
@Composable
fun TripView(
    tripViewState: ResultViewState.Ticket.Trip,
    onInformationShow: () -> Unit
) {
    // A trip is three rows: airport codes, times with the stop line, and total time with the day
    // note. TripView emits these rows directly, so they stack because the caller places it in a
    // Column. An indirect route first adds a label and an info icon whose click calls
    // onInformationShow.
    if (tripViewState.indirectRoute) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = R.string.air_indirect_route),
                color = SolvatecTheme.colors.text.accent,
                style = SolvatecTheme.typography.body
            )
            Spacer(8.dp)
            Icon(
                painter = painterResource(id = R.drawable.dialog_info_1),
                contentDescription = null,
                modifier = Modifier.clickable { onInformationShow() },
                tint = SolvatecTheme.colors.accent
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
    }

    // Departure code on the left; the arrival code is pushed to the right edge by a row that fills
    // the remaining width.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(modifier = Modifier.padding(vertical = 2.dp)) {
            Text(
                text = tripViewState.departureAirportCode,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body2
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            Text(
                text = tripViewState.arrivalAirportCode,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body
            )
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Row {
            Text(
                text = tripViewState.departureTime,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
        // Weight 1f gives this middle part all space between the two times, so the stop line
        // stretches with the card width.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With one or more segments the line is split into two equally weighted dividers
            // around a 28 dp count badge, which keeps the badge centred; e.g. segments 2 shows
            // "2". Zero or fewer draws one unbroken divider.
            if (tripViewState.segments > 0) {
                Row(modifier = Modifier.weight(1f)) {
                    Divider(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        color = SolvatecTheme.colors.icons
                    )
                }
                Row(horizontalArrangement = Arrangement.Center) {
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .background(SolvatecTheme.colors.stroke)
                            .clip(solvatecShapes.medium),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = "${tripViewState.segments}")
                    }
                }
                Row(modifier = Modifier.weight(1f)) {
                    Divider(
                        modifier = Modifier
                            .height(1.dp)
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp),
                        color = SolvatecTheme.colors.icons
                    )
                }
            } else {
                Divider(
                    modifier = Modifier
                        .height(1.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                    color = SolvatecTheme.colors.icons
                )
            }
        }
        Row(horizontalArrangement = Arrangement.End) {
            Text(
                text = tripViewState.arrivalTime,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h3
            )
        }
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        Row {
            Text(
                text = tripViewState.totalTime,
                color = SolvatecTheme.colors.text.secondary,
                style = SolvatecTheme.typography.body2
            )
        }
        // The day note appears only when the text has non-whitespace content; an empty or blank
        // value leaves just the total time.
        if (tripViewState.daysBetweenDate.isNotBlank()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                Text(
                    text = tripViewState.daysBetweenDate,
                    color = SolvatecTheme.colors.mark,
                    style = SolvatecTheme.typography.body2
                )
            }
        }
    }
}

/**
 * Floating filter button placed in the bottom-end corner by a full-size Box, so it relies on its
 * parent giving it the whole screen area. A non-null text is shown in a 24 dp circle on one line,
 * sized for short counts; null shows the settings icon.
 */
@Composable
private fun FilterButtonUi(text: String?, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        // Accent fill with primary content colour; the count badge inverts this, a primary circle
        // with accent text.
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary,
        ) {
            if (text != null) {
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                        style = SolvatecTheme.typography.body2,
                    )

                }
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_settings),
                    contentDescription = null,
                )
            }
        }
    }
}

// Draws the indirect route section of the air search result: a divider handle
// that calls onClose when clicked, the title, the description lines and the
// bulleted notes.
@Composable
private fun IndirectRouteContent(onClose: () -> Unit) {
    // Sheet body explaining indirect routes, with all text from string resources. It keeps no
    // state; its only interaction is the small handle at the top.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(4.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top,
            ) {

                // The 30 dp wide handle is clickable and calls onClose, which AirResultUI turns
                // into a launched sheetState.hide().
                Divider(
                    modifier = Modifier
                        .width(30.dp)
                        .height(2.dp)
                        .clickable {
                            onClose()
                        },
                    thickness = 1.dp,
                    color = SolvatecTheme.colors.tertiary,
                )
            }
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_title),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h4,
            )

            Spacer(8.dp)

            Text(
                text = stringResource(R.string.air_indirect_route_description1),
                modifier = Modifier.fillMaxWidth(),
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.primary,
                textAlign = TextAlign.Justify,
            )
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.air_indirect_route_description2),
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify,
            )
            // Three bullet lines indented 8 dp, each a 4 dp circle icon, an 8 dp gap and justified
            // text. These texts pass no colour, unlike the paragraphs above that use text.primary,
            // so their colour comes from the style or the surrounding content colour.
            Column(
                modifier = Modifier.padding(start = 8.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.air_indirect_route_description3),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.air_indirect_route_description4),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        modifier = Modifier.size(4.dp),
                        painter = painterResource(R.drawable.ic_circle_1),
                        contentDescription = null
                    )
                    Spacer(8.dp)
                    Text(
                        text = stringResource(R.string.air_indirect_route_description5),
                        modifier = Modifier.fillMaxWidth(),
                        style = SolvatecTheme.typography.body,
                        textAlign = TextAlign.Justify,
                    )
                }
            }
            Spacer(8.dp)
            // Closing paragraph after the bullets, also without an explicit colour.
            Text(
                text = stringResource(R.string.air_indirect_route_description6),
                modifier = Modifier.fillMaxWidth(),
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Justify,
            )
        }
    }
}
