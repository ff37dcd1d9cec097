package com.solvatec.feature.train_list.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.common.analytics.SearchEvent
import com.solvatec.core.network.common.dto.TripServiceType
import com.solvatec.feature.train_list.TrainListAnalytics
import com.solvatec.feature.train_list.internal.feature.ListExternalMsg
import com.solvatec.feature.train_list.internal.feature.ListViewState
import com.solvatec.feature.train_list.internal.feature.OperationStatus
import kotlinx.coroutines.launch

// Main screen composable: picks progress, failure or success content from the operation status
// and hosts the bottom sheet with the selected train's route.
@Composable
internal fun TrainListUI(component: Component) {
    val state by component.state.collectAsState()
    // The state is remembered above the status switch, so it survives changes between Preparing,
    // Failure and Success. It starts Hidden, so the effect below first runs with nothing to clear.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    // show() is a suspend call, and click callbacks are not coroutines, so they launch it in this
    // composition-bound scope.
    val scope = rememberCoroutineScope()
    // The selected train lives outside the sheet so the sheet content can read it. It stays null
    // until a train row is tapped.
    var trainInfo by remember { mutableStateOf<ListViewState.Train?>(null) }
    // Forget the selected train once the sheet is hidden
    LaunchedEffect(sheetState.isVisible) {
        // This effect restarts on every visibility change. It resets the train only once the sheet
        // is fully hidden, so the sheet content must also accept null.
        if (sheetState.isVisible.not()) {
            trainInfo = null
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        when (state.statusOperation) {
            // While preparing, closing is the only action offered.
            OperationStatus.Preparing -> SearchResultProgress(
                onClose = { component.dispatch(ListExternalMsg.Close) }
            )
            OperationStatus.Failure -> {
                SearchResultFailure(
                    onSearchTickets = { component.dispatch(ListExternalMsg.SearchTickets) },
                    onClose = { component.dispatch(ListExternalMsg.Close) }
                )
                // Keyed on Unit, this fires once each time the Failure branch enters composition,
                // not on each recomposition. Leaving Failure and returning to it logs the
                // no-connection event again.
                LaunchedEffect(Unit) {
                    component.dispatch(
                        ListExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection
                        )
                    )
                }
            }

            OperationStatus.Success -> {
                // The sheet exists only for Success. Its content is recomposed from trainInfo, so
                // it shows whatever train was last selected.
                ModalBottomSheetLayout(
                    sheetContent = { IndirectRouteContent(train = trainInfo) },
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
                ) {
                    // Each input callback dispatches the Select message before the matching Output
                    // message, and sends analytics last. Selecting a train stores it before
                    // launching show(), so the sheet opens with its content already set.
                    SearchResultSuccess(
                        state = state,
                        onStationFrom = {
                            component.dispatch(ListExternalMsg.SelectStationFrom(it))
                            component.dispatch(ListExternalMsg.OutputStationFrom(it))
                        },
                        onStationTo = {
                            component.dispatch(ListExternalMsg.SelectStationTo(it))
                            component.dispatch(ListExternalMsg.OutputStationTo(it))
                        },
                        onInDate = {
                            component.dispatch(ListExternalMsg.SelectInDate(it))
                            component.dispatch(ListExternalMsg.OutputInDate(it))
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.DateChosen(SearchEvent.Companion.DateAnalytic.There(it))
                                )
                            )
                        },
                        onEmployeesCount = {
                            component.dispatch(ListExternalMsg.SelectEmployeesCount(it))
                            component.dispatch(ListExternalMsg.OutputEmployeesCount(it))
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.PassangerNumberChosen(it)
                                )
                            )
                        },
                        onRequestStations = {
                            component.dispatch(ListExternalMsg.RequestStations(it))
                            component.dispatch(ListExternalMsg.OutputRequestStations(it))
                        },
                        onExchangeStations = {
                            component.dispatch(ListExternalMsg.ExchangeSelectStations)
                            component.dispatch(ListExternalMsg.OutputExchangeStations)
                        },
                        onSearchTickets = {
                            component.dispatch(ListExternalMsg.SearchTickets)
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    SearchEvent.Common.SearchFindPressed(TripServiceType.TRAIN)
                                )
                            )
                        },
                        onTrainSelected = { trainInfo = it; scope.launch { sheetState.show() } },
                        onDetail = { id, train ->
                            component.dispatch(
                                ListExternalMsg.Detail(
                                    id,
                                    train
                                )
                            )
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.ChooseCar
                                )
                            )
                        },
                        onFilter = {
                            component.dispatch(ListExternalMsg.Filter)
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(
                                    TrainListAnalytics.TrainFiltersPressed
                                )
                            )
                        },
                        onFilterClear = {
                            component.dispatch(ListExternalMsg.FilterClear)
                            component.dispatch(ListExternalMsg.FilterClear)
                        },
                        onClose = { component.dispatch(ListExternalMsg.Close) },
                        onNoResults = {
                            component.dispatch(
                                ListExternalMsg.ProcessAnalyticEvent(SearchEvent.Common.NoSearchResults(TripServiceType.TRAIN))
                            )
                        }
                    )
                }
            }
        }
    }
}
