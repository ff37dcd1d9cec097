package com.solvatec.feature.air_search.internal.ticket

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.BottomSheetDialog
import com.solvatec.core.design_system.components.BottomSheetType
import com.solvatec.feature.air_search.internal.entities.AirAnalyticEvent
import com.solvatec.feature.air_search.internal.ticket.feature.TicketExternalMsg
import com.solvatec.feature.air_search.internal.ticket.feature.TicketViewState
import io.github.quarito.keemun.core.store.Store
import kotlinx.coroutines.launch

// Ticket screen: hosts the ticket content inside a modal bottom sheet and wires its actions to the store.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AirTicketUI(
    component: Store<TicketViewState, TicketExternalMsg>,
) {
    // Recomposes whenever the store emits; the lambdas below read state.value at call time, so
    // they see the latest state.
    val state = component.state.collectAsState()
    // Starts hidden; only onInformationShow opens it, and the sheet's own tariff action hides it
    // again.
    val bottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
    // show() and hide() suspend, so they run in a scope cancelled when this screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Screen height in pixels, used as the slide offset so motion starts and ends fully below the
    // screen; for example, 800dp at density 2.0 gives 1600px.
    val screenHeight = with(LocalDensity.current) {
        LocalConfiguration.current.screenHeightDp.dp.roundToPx()
    }
    // Set when a tariff is chosen and cleared on dismiss; plain remember, so it resets to false if
    // the screen is recreated.
    var showAnim by remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetContent = {
            IndirectRouteContent(
                onClose = { },
                onSelectTariff = {
                    component.dispatch(TicketExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Ticket.Close))
                    scope.launch { bottomSheetState.hide() }
                })
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = bottomSheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
            AirView(
                viewState = state.value,
                onClose = { component.dispatch(TicketExternalMsg.Close) },
                onSelectTariff = {
                    showAnim = true
                    component.dispatch(
                        TicketExternalMsg.ProcessAnalyticEvent(
                            AirAnalyticEvent.Ticket.TicketRate,
                        ),
                    )
                },
                onInformationShow = {
                    scope.launch { bottomSheetState.show() }
                })
            if (showAnim) {
                BottomSheetDialog(
                    type = BottomSheetType.WRAP,
                    onDismiss = { showAnim = false },
                    shape = RoundedCornerShape(0.dp),
                    contentPadding = PaddingValues(0.dp),
                    content = {
                        bottomSheetContent(
                            component,
                            state.value,
                        )
                    },
                )
            }
            // Enter waits 150ms, then slides for 300ms; exit slides for 300ms with no delay.
            AnimatedVisibility(
                visible = showAnim,
                enter = slideInVertically(tween(300, 150)) { screenHeight },
                exit = slideOutVertically(tween(300, 0)) { screenHeight },
                content = { },
            )
        }
    }
    // The Unit key runs this once per entry into composition, so recompositions never resend
    // Opened.
    LaunchedEffect(Unit) {
        component.dispatch(TicketExternalMsg.ProcessAnalyticEvent(AirAnalyticEvent.Ticket.Opened))
    }
}
