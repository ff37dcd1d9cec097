package com.solvatec.feature.tripdetail.internal.service

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.tripdetail.internal.service.feature.ActionEvent
import com.solvatec.feature.tripdetail.internal.service.feature.OperationStatus
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.informers.SolvatecInformers

// Shows a progress indicator while preparing, reports the result and closes on failure or
// success, and otherwise lists the available actions.
@Composable
 fun BottomActionPanel(
    viewState: ServiceViewState,
    onOpenDialog:(Long,ServiceEvent)-> Unit,
    onResult:(Boolean,ActionEvent)-> Unit,
    onReset:()-> Unit,
    onClose:()-> Unit,
) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // A null status means no operation is running, and only then are the actions listed.
        when (viewState.actionPanel.status) {

            OperationStatus.Preparing -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
                    // With a single child, SpaceEvenly centres the indicator horizontally.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.Top
                    ) {
                        SolvatecProgressIndicator()
                    }
                }
            }


            OperationStatus.Failure -> {
                // The result is reported with the dialog's action event before the panel is reset
                // and closed. The Success branch follows the same order.
                onResult(false, viewState.actionDialog.actionEvent)
                onReset()
                onClose()
            }

            OperationStatus.Success -> {
                // This differs from the Failure branch only in the reported flag.
                onResult(true, viewState.actionDialog.actionEvent)
                onReset()
                onClose()
            }

            null -> {
                // Each action gets weight(1f), so the Row splits its width equally among them. An
                // empty list draws nothing.
                viewState.actionPanel.actions.forEach { value ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Action(
                            action = value,
                            onClick = {
                                when (value.serviceEvent) {
                                    // Each event opens its dialog with viewState.id. The three
                                    // branches differ only in the event passed.
                                    ServiceEvent.DOWNLOAD -> onOpenDialog(
                                        viewState.id,
                                        ServiceEvent.DOWNLOAD
                                    )

                                    ServiceEvent.CHANGE -> onOpenDialog(
                                        viewState.id,
                                        ServiceEvent.CHANGE
                                    )

                                    ServiceEvent.ANNULATION -> onOpenDialog(
                                        viewState.id,
                                        ServiceEvent.ANNULATION
                                    )
                                }
                            }
                        )

                    }
                }

            }
        }

    }
}

@Composable
private fun DemoModalDialog(onDismissRequest: () -> Unit) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
    ) {
        // The informer's own close action dismisses the sheet through the same callback as a
        // dismiss from outside it.
        SolvatecInformers.Demo() { onDismissRequest() }
    }
}
