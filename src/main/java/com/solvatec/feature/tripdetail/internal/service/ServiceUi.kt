package com.solvatec.feature.tripdetail.internal.service

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.BottomDialog
import com.solvatec.feature.tripdetail.R
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.tripdetail.internal.service.feature.ActionEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceAnalyticEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceExternalMsg
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState.TripService

/**
 * Shows one trip service inside a bottom dialog, with a top bar, a content area and an action
 * panel. Every user action is sent to the component as a ServiceExternalMsg. Which dialog is open
 * depends on three local flags plus the action event in the view state.
 */
@Composable
internal fun ServiceUI(component: TripDetailsFeatureScope.Service) {
    val serviceViewState by component.state.collectAsState()
    val context = LocalContext.current

    // Keyed on component, so the same lambda survives recomposition and is rebuilt only when the
    // component changes. Dismissing the sheet sends the same Cancel as the top bar close and the
    // panel cancel.
    val onDismissRequest = remember(component) {
        {
            component.dispatch(ServiceExternalMsg.Cancel)
        }
    }

    BottomDialog(
        onDismissRequest = onDismissRequest
    ) {
        // Set true whenever the action event changes. The dismiss callbacks below clear it without
        // telling the component.
        val actionDialogVisible = remember { mutableStateOf(false) }
        // Set only by the air travel-assistant callbacks. It is read only while the action dialog
        // is hidden.
        val annulationDialogVisible = remember { mutableStateOf(false) }
        // Set while the DEMO_MODE branch composes, and cleared only by the demo dialog's own
        // dismiss.
        val demoDialogVisible = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Show the action dialog each time a new action event arrives
            LaunchedEffect(serviceViewState.actionDialog.actionEvent) {
                // The effect re-runs only when the key changes, so the same event arriving twice
                // in a row does not reopen a dismissed dialog.
                actionDialogVisible.value = true
            }
            Column {
                val onClose = remember(component) {
                    {
                        component.dispatch(ServiceExternalMsg.Cancel)
                    }
                }
                TopAppBar(serviceViewState, onClose)
                // Weights split the column 6:1. For example, 700dp of height gives the content
                // 600dp and the action row 100dp, and the row never gets less than 60dp.
                Column(modifier = Modifier.weight(6f)) {
                    // Each TripService subtype has its own layout, so a new subtype needs a branch
                    // here to render anything.
                    when (val content = serviceViewState.content) {
                        is TripService.AeroExpressService -> AeroExpressServiceUI(content)
                        is TripService.AirService -> AirServiceUI(content)
                        is TripService.HotelService -> HotelServiceUI(content)
                        is TripService.TrainService -> TrainServiceUI(content)
                        is TripService.TransferService -> TransferServiceUI(content)
                    }
                }
                Row(
                    modifier = Modifier
                        .heightIn(min = 60.dp)
                        .weight(1f)
                ) {
                    val onEvent = remember(component) {
                        { serviceId: Long, event: ServiceEvent ->
                            component.dispatch(ServiceExternalMsg.OpenDialog(serviceId, event))
                            // OpenDialog is dispatched before the analytic event. This when is an
                            // expression, so every ServiceEvent value must map to an analytic
                            // event.
                            val analyticEvent = when (event) {
                                ServiceEvent.DOWNLOAD -> ServiceAnalyticEvent.VoucherPressed
                                ServiceEvent.CHANGE -> ServiceAnalyticEvent.ChangePressed
                                ServiceEvent.ANNULATION -> ServiceAnalyticEvent.AnnulationPressed
                            }
                            component.dispatch(ServiceExternalMsg.ProcessAnalyticEvent(analyticEvent))
                        }
                    }

                    val onAction = remember(component) {
                        { result: Boolean, actionEvent: ActionEvent ->
                            component.dispatch(ServiceExternalMsg.ResultOperation(result, actionEvent))
                        }
                    }

                    val onReset = remember(component) {
                        {
                            component.dispatch(ServiceExternalMsg.ResetActionPanel)
                        }
                    }

                    val onCancel = remember(component) {
                        {
                            component.dispatch(ServiceExternalMsg.Cancel)
                        }
                    }

                    BottomActionPanel(
                        viewState = serviceViewState,
                        onEvent = onEvent,
                        onAction = onAction,
                        onReset = onReset,
                        onCancel = onCancel
                    )
                }
            }
            // The annulation dialog appears only while the action dialog is hidden. This is why
            // the air travel-assistant callbacks clear one flag before setting the other.
            if (actionDialogVisible.value) {
                when (serviceViewState.actionDialog.actionEvent) {
                    ActionEvent.NOTHING -> {}
                    // The flag stays set after this branch stops composing. The demo dialog below
                    // is drawn outside this if/else, so it can overlay the others.
                    ActionEvent.DEMO_MODE -> {
                        demoDialogVisible.value = true
                    }

                    ActionEvent.MODIFICATION_OR_CANCELLATION_IS_NOT_AVAILABLE -> {
                        val text =
                            stringResource(R.string.trip_detail_no_change_or_return_trip_description)
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        InfoDialog(serviceViewState, text, onClose)
                    }

                    ActionEvent.OPEN_FILE -> {
                        // Before building the chooser, check whether any activity accepts
                        // ACTION_VIEW with the default category.
                        val packageManager: PackageManager = context.packageManager
                        val openUrlIntent = Intent(Intent.ACTION_VIEW)
                        // From API 33 (TIRAMISU) the flags go through ResolveInfoFlags. Older
                        // versions take the int overload, which is deprecated there.
                        val resultResolve = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            packageManager.resolveActivity(
                                openUrlIntent,
                                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            packageManager.resolveActivity(openUrlIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        }

                        if (resultResolve != null) {
                            // The voucher URL is attached only after resolution succeeds.
                            openUrlIntent.setData(Uri.parse(serviceViewState.voucherUrl))
                            context.startActivity(
                                Intent.createChooser(
                                    openUrlIntent,
                                    stringResource(R.string.trip_detail_open_file_request_message)
                                )
                            )
                            // The dialog is closed in the component only once the chooser has been
                            // started. The failure path below shows a short toast and dispatches
                            // nothing.
                            component.dispatch(ServiceExternalMsg.CloseDialog)
                        } else {
                            Toast.makeText(
                                context,
                                stringResource(R.string.trip_detail_open_file_failure_message),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    ActionEvent.COMMON_CHANGE -> {
                        val onChange = remember(component) {
                            { serviceId: Long, sendInfo: String ->
                                component.dispatch(ServiceExternalMsg.Change(serviceId, sendInfo))
                            }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        // Not keyed, because it captures only the remembered flag. It hides the
                        // dialog locally, while onClose also notifies the component.
                        val onDismiss = remember {
                            { actionDialogVisible.value = false }
                        }
                        CommonChangeDialog(
                            viewState = serviceViewState,
                            onChange = onChange,
                            onClose = onClose,
                            onDismiss = onDismiss
                        )
                    }

                    ActionEvent.COMMON_ANNULATION -> {
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        val onDismiss = remember {
                            { actionDialogVisible.value = false }
                        }
                        val onAnnulation = remember(component) {
                            { serviceId: Long, sendInfo: String ->
                                component.dispatch(ServiceExternalMsg.Annulation(serviceId, sendInfo))
                            }
                        }
                        CommonAnnulationDialog(
                            viewState = serviceViewState,
                            onClose = onClose,
                            onCancel = onDismiss,
                            onAnnulation = onAnnulation
                        )
                    }

                    ActionEvent.TRAIN_CHANGE -> {
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        TrainChangeDialog(
                            viewState = serviceViewState,
                            onClose = onClose
                        )
                    }

                    ActionEvent.TRAIN_ANNULATION_SUCCESS -> {
                        val onTrainCancel = remember(component) {
                            { serviceId: Long -> component.dispatch(ServiceExternalMsg.TrainCancel(serviceId)) }
                        }
                        // On the train flow the travel-assistant action does nothing. The failure
                        // dialog below also has it turned off.
                        val onTravelAssistant = remember {
                            { }
                        }
                        val onDismiss = remember {
                            { actionDialogVisible.value = false }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        AnnulationSuccessDialog(
                            viewState = serviceViewState,
                            onCancel = onTrainCancel,
                            onTravelAssistant = onTravelAssistant,
                            onDismiss = onDismiss,
                            onClose = onClose
                        )
                    }

                    ActionEvent.TRAIN_ANNULATION_FAILURE -> {
                        val onTravelAssistant = remember {
                            { }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        AnnulationFailureDialog(
                            viewState = serviceViewState,
                            useTravelAssistant = false,
                            onTravelAssistant = onTravelAssistant,
                            onClose = onClose
                        )
                    }

                    ActionEvent.AIR_ANNULATION_SUCCESS -> {
                        val onAirCancel = remember(component) {
                            { serviceId: Long -> component.dispatch(ServiceExternalMsg.AirlineCancel(serviceId)) }
                        }
                        // Swaps the success dialog for the common annulation dialog by flipping
                        // both flags in the same call.
                        val onTravelAssistant = remember {
                            {
                                actionDialogVisible.value = false
                                annulationDialogVisible.value = true
                            }
                        }
                        val onDismiss = remember {
                            { actionDialogVisible.value = false }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        AnnulationSuccessDialog(
                            viewState = serviceViewState,
                            onCancel = onAirCancel,
                            onTravelAssistant = onTravelAssistant,
                            onDismiss = onDismiss,
                            onClose = onClose
                        )
                    }

                    ActionEvent.AIR_ANNULATION_FAILURE -> {
                        // Same swap as on air success. Here the failure dialog is told to offer
                        // the travel-assistant action.
                        val onTravelAssistant = remember {
                            {
                                actionDialogVisible.value = false
                                annulationDialogVisible.value = true
                            }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        AnnulationFailureDialog(
                            viewState = serviceViewState,
                            useTravelAssistant = true,
                            onTravelAssistant = onTravelAssistant,
                            onClose = onClose
                        )
                    }
                }
            } else if (annulationDialogVisible.value) {
                // This branch sends the same Annulation message as the COMMON_ANNULATION branch,
                // but it is reached through the air travel-assistant path.
                val onClose = remember(component) {
                    { component.dispatch(ServiceExternalMsg.CloseDialog) }
                }
                val onDismiss = remember {
                    { actionDialogVisible.value = false }
                }
                val onAnnulation = remember(component) {
                    { serviceId: Long, sendInfo: String ->
                        component.dispatch(ServiceExternalMsg.Annulation(serviceId, sendInfo))
                    }
                }
                CommonAnnulationDialog(
                    viewState = serviceViewState,
                    onClose = onClose,
                    onCancel = onDismiss,
                    onAnnulation = onAnnulation
                )
            }
            if (demoDialogVisible.value) {
                // Clears the local flag and also closes the dialog in the component, so the action
                // event is reset along with it.
                val onDismiss = remember(component) {
                    {
                        demoDialogVisible.value = false
                        component.dispatch(ServiceExternalMsg.CloseDialog)
                    }
                }
                DemoModalDialog(onDismiss)
            }
        }
    }
}
