package com.solvatec.feature.train_place.internal

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.train_place.internal.feature.InfoType
import com.solvatec.feature.train_place.internal.feature.OperationStatus
import com.solvatec.feature.train_place.internal.feature.PlaceExternalMsg
import com.solvatec.feature.train_place.internal.feature.PlaceType
import kotlinx.coroutines.launch

// Top-level composable of the train place screen: picks the failure, progress or success view
// from the operation status and wires the user actions back to the component.
@Composable
internal fun TrainPlaceUI(
    component: Component,
) {
    val state = component.state.collectAsState()

    // Remembered above the when, so the sheet's shown or hidden state outlives leaving and
    // re-entering Success.
    val bottomSheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

    val coroutineScope = rememberCoroutineScope()

    // Chooses what the sheet shows. Each opener sets it before calling show(), so the sheet opens
    // with matching content. It is remembered outside the when, so it keeps its last value across
    // status changes.
    val reason = remember { mutableStateOf<InfoType>(InfoType.Train) }

    Box(modifier = Modifier.fillMaxSize()) {

        when (state.value.statusOperation) {
            // While preparing, the only action offered is closing the screen.
            OperationStatus.Preparing -> SearchPlaceProgress(onClose = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } })
            OperationStatus.Success -> ModalBottomSheetLayout(
                modifier = Modifier.fillMaxSize(),
                sheetState = bottomSheetState,
                sheetContent = {
                    IndirectRouteContent(
                        state = state.value,
                        infoType = reason.value,
                        onSelectTrainPoint = remember(component, coroutineScope, bottomSheetState) {
                            { wagonId: Int, x: Int, y: Int ->
                                component.dispatch(PlaceExternalMsg.SelectPlace(wagonId, x, y))
                                // hide() is a suspend call that runs the sheet animation, so it
                                // needs the coroutine scope. The message is dispatched first,
                                // without waiting for the sheet to close.
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onClear = remember(component, coroutineScope, bottomSheetState) {
                            {
                                component.dispatch(PlaceExternalMsg.ClearSelectPlace)
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onNavigate = remember(component, coroutineScope, bottomSheetState) {
                            {
                                component.dispatch(PlaceExternalMsg.ToCart)
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                        onMoreClick = remember(coroutineScope, bottomSheetState) {
                            {
                                // Only closes the sheet; no message is sent to the component.
                                coroutineScope.launch { bottomSheetState.hide() }
                            }
                        },
                    )
                },
                sheetShape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp
                ),
            ) {
                SearchPlaceSuccess(
                    state = state.value,
                    onSelectTrain = remember(coroutineScope, bottomSheetState) {
                        {
                            reason.value = InfoType.Train
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onSelectService = remember(coroutineScope, bottomSheetState) {
                        {
                            reason.value = InfoType.Service
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onSelectRefund = remember(coroutineScope, bottomSheetState) {
                        {
                            reason.value = InfoType.Refund
                            coroutineScope.launch { bottomSheetState.show() }
                        }
                    },
                    onSelectPlace = remember(coroutineScope, bottomSheetState, component) { { place, type, x, y ->
                        if (type == PlaceType.ALL) {
                            // A place of type ALL is not selected at once. The sheet opens with
                            // the place and coordinates, and selection happens through
                            // onSelectTrainPoint.
                            reason.value = InfoType.AllCoupe(place.toInt(), x, y)
                            coroutineScope.launch { bottomSheetState.show() }
                        } else {
                            // Other place types are selected directly, with no sheet.
                            component.dispatch(PlaceExternalMsg.SelectPlace(place.toInt(), x, y))
                        }
                    }
                    },
                    onSelectOtherPlace = remember(component) { { component.dispatch(PlaceExternalMsg.SelectListPlace) } },
                    onPreSelectOtherPlace = remember(component) { { place -> component.dispatch(PlaceExternalMsg.PreSelectListPlace(place)) } },
                    onSelectEnableRefund = remember(component) { { enable -> component.dispatch(PlaceExternalMsg.SelectEnableRefund(enable)) } },
                    onClearSelectPlace = remember(component) { { component.dispatch(PlaceExternalMsg.ClearSelectPlace) } },
                    onNavigate = remember(state, coroutineScope, bottomSheetState, component) {
                        {
                            // The State object is the remember key and its value is read at click
                            // time, so the latest warning is used. A non-blank warning opens the
                            // sheet instead of going to the cart; ToCart then comes from the
                            // sheet's own onNavigate.
                            if (state.value.travelPolicyWarning.isNotBlank()) {
                                reason.value = InfoType.TravelPolicy
                                coroutineScope.launch { bottomSheetState.show() }
                            } else {
                                component.dispatch(PlaceExternalMsg.ToCart)
                            }
                        }
                    },
                    onBack = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } },
                )
            }
            // Failure offers a retry as well as closing.
            OperationStatus.Failure -> SearchPlaceFailure(
                onRetry = remember(component) { { component.dispatch(PlaceExternalMsg.Retry) } },
                onClose = remember(component) { { component.dispatch(PlaceExternalMsg.Close) } })
        }
    }
}
