package com.solvatec.feature.train_detail.internal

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
import com.solvatec.feature.train_detail.internal.feature.DetailExternalMsg
import com.solvatec.feature.train_detail.internal.feature.DetailViewState
import com.solvatec.feature.train_detail.internal.feature.OperationStatus
import kotlinx.coroutines.launch

// Entry composable: collects the detail state and switches between the failure,
// progress and success screens.
@Composable
fun TrainDetailUI(component: Component) {
    val state by component.state.collectAsState()
    // Hoisted above the status switch, so the sheet's visibility, which starts hidden, outlives
    // changes between statuses.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // Needed because show and hide suspend while they animate, and the click callbacks cannot
    // suspend.
    val scope = rememberCoroutineScope()
    // The car shown in the sheet, or null when none is selected. It is remembered here, so it also
    // survives status changes.
    var carView by remember { mutableStateOf<DetailViewState.Car?>(null) }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        when (state.statusOperation) {
            OperationStatus.Failure -> {
                SearchDetailFailure(
                    onTrainDetail = { component.dispatch(DetailExternalMsg.DetailRequest) },
                    onClose = { component.dispatch(DetailExternalMsg.Close) },
                )
                // Keyed on Unit, so the no-connection event is sent once each time the Failure
                // branch enters composition, not on every recomposition while that branch stays
                // shown.
                LaunchedEffect(Unit) {
                    component.dispatch(
                        DetailExternalMsg.ProcessAnalyticEvent(
                            SearchEvent.Common.NoConnection,
                        ),
                    )
                }
            }

            OperationStatus.Preparing -> {
                SearchDetailProgress(onClose = { component.dispatch(DetailExternalMsg.Close) })
            }

            OperationStatus.Success -> {
                // Car selection sets carView before opening the sheet, so the sheet opens with
                // that car. Back clears it before hiding, so the sheet renders with a null car
                // while it closes.
                ModalBottomSheetLayout(
                    sheetContent = {
                        IndirectRouteContent(
                            state = state,
                            car = carView,
                        )
                    },
                    modifier = Modifier.fillMaxSize(),
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 12.dp,
                        topEnd = 12.dp,
                    ),
                    content = {
                        SearchDetailSuccess(
                            state = state,
                            onBack = {
                                carView = null
                                scope.launch { sheetState.hide() }
                            },
                            onCarSelect = {
                                carView = it
                                scope.launch { sheetState.show() }
                            },
                            onFilter = { component.dispatch(DetailExternalMsg.Filter(it)) },
                            onPlace = { position, num, type, carClass, details ->
                                component.dispatch(
                                    DetailExternalMsg.Place(
                                        position,
                                        num,
                                        type,
                                        carClass,
                                        details,
                                    ),
                                )
                            },
                            onClose = { component.dispatch(DetailExternalMsg.Close) },
                        )
                    },
                )
            }
        }
    }
}
