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

/**
 * The marker annotation passes the experimental-Material opt-in requirement on to every caller,
 * while OptIn covers the experimental calls inside this function.
 */
@OptIn(ExperimentalMaterialApi::class)
@ExperimentalMaterialApi
@Composable
internal fun AirResultUI(component: Store<ResultViewState, ResultMsg>) {
    // Holds the current state value, not the flow. Each new state from the store recomposes this
    // function.
    val stateFlow by component.state.collectAsState()
    // The sheet state is remembered outside the status switch. It survives moves between
    // Preparing, Failure and Success as long as this composable stays in composition.
    val state = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
    )
    // The scope is tied to this composable's lifetime. Sheet animations started from it are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        // Exactly one of three screens is shown per status. The sheet layout exists only while the
        // status is Success.
        when (stateFlow.statusOperation) {
            OperationStatus.Success -> {
                ModalBottomSheetLayout(
                    sheetState = state,
                    sheetContent = {
                        IndirectRouteContent {
                            // hide() suspends until the sheet animation ends, so it cannot run
                            // directly from a click callback and is launched in the composition
                            // scope instead.
                            scope.launch {
                                state.hide()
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
                    // Most callbacks dispatch an internal message that updates this store's state,
                    // then an external message that mirrors the change outward. Keep both so the
                    // two sides stay in step.
                    SearchResultSuccess(
                        stage = stateFlow,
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
                                // The return date is nullable. A null selection still updates
                                // state and output, but no analytic event is sent because the
                                // event needs a concrete date.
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
                        onRequestAirport = { query ->
                            component.dispatch(
                                ResultInternalMsg.RequestAirports(query),
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputRequestAirports(query),
                            )
                        },
                        onExchangeAirports = {
                            component.dispatch(
                                ResultInternalMsg.ExchangeSelectAirports,
                            )
                            component.dispatch(
                                ResultExternalMsg.OutputExchangeSelectAirports,
                            )
                        },
                        onSearchFlightClick = {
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
                        onFilterConnectionsClick = { filterPointsInfo ->
                            component.dispatch(ResultInternalMsg.SelectConnections(filterPointsInfo))
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onFilterBaggageClick = { filterBaggage ->
                            component.dispatch(ResultInternalMsg.SelectBaggageStatus(filterBaggage))
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onFilterTicketRefundStatusClick = { filterTicketRefundStatus ->
                            component.dispatch(
                                ResultInternalMsg.SelectTicketRefundStatus(
                                    filterTicketRefundStatus,
                                ),
                            )
                            component.dispatch(ResultInternalMsg.FilterUpdate)
                        },
                        onTicketClick = { index, fareId ->
                            component.dispatch(
                                ResultExternalMsg.OutputOpenTicket(
                                    index,
                                    fareId,
                                ),
                            )
                        },
                        onFiltersOpen = {
                            component.dispatch(ResultExternalMsg.OutputOpenFilter)
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Results.FiltersPressed,
                                ),
                            )
                        },
                        onFiltersClear = {
                            component.dispatch(ResultInternalMsg.FilterClear)
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    AirAnalyticEvent.Filters.ResetPressed,
                                ),
                            )
                        },
                        onFiltersClose = {
                            scope.launch {
                                // This hides the same sheet that IndirectRouteContent closes,
                                // because both use the shared sheet state.
                                state.hide()
                            }
                        },
                        onEmptyResultAnalyticEvent = {
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.NoSearchResults(TripServiceType.AIR),
                                ),
                            )
                        },
                        onResultAnalyticEvent = {
                            component.dispatch(
                                ResultExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.OpenedResults(TripServiceType.AIR),
                                ),
                            )
                        },
                    )
                }
            }

            // Retry here dispatches only SearchTickets. Unlike onSearchFlightClick, it does not
            // clear the filters or send the search-pressed event.
            OperationStatus.Failure -> {
                SearchResultFailure(
                    onSearchTickets = {
                        component.dispatch(ResultInternalMsg.SearchTickets)
                    },
                    onClose = {
                        component.dispatch(ResultExternalMsg.Close)
                    },
                )
                // Because the key is Unit, the event is sent once each time the Failure branch
                // enters composition, not on every recomposition. Leaving Failure (for example
                // Failure → Preparing on retry) and returning to it sends the event again.
                LaunchedEffect(Unit) {
                    // The analytics dispatch runs inside the effect so it is never triggered from
                    // the composition body itself.
                    component.dispatch(
                        ResultExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection,
                        ),
                    )
                }
            }

            // While the search is running, closing the screen is the only available action.
            OperationStatus.Preparing -> {
                SearchResultProgress(
                    onClose = { component.dispatch(ResultExternalMsg.Close) },
                )
            }
        }
    }
}
