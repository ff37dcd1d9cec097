/*
 * Renders the trip service sheet and runs its dialogs. ServiceUI collects the component's state,
 * then draws the top bar, a service body chosen by the content's runtime type, and the action
 * panel. Each user action becomes a ServiceExternalMsg dispatched back to the component. Callbacks
 * are built with remember(component), so data flows in from the state flow and messages flow out
 * through stable lambdas. Which dialog shows depends on the state's actionEvent together with
 * three visibility flags the sheet keeps locally, so a dialog can be hidden without telling the
 * component. When an operation settles, the panel reports the result, resets itself and cancels
 * the sheet.
 */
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
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.h4
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.tripdetail.internal.service.feature.OperationStatus
import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.theme.DesignSystemTheme
import com.solvatec.core.design_system.components.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Divider
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.solvatec.core.design_system.common.solvatecShapes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.ui.res.painterResource
import com.solvatec.core.design_system.common.subTitle2
import com.solvatec.core.design_system.components.SolvatecCard
import java.util.Locale
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.material.Surface
import com.solvatec.core.design_system.common.SolvatecShapes
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.stroke
import com.solvatec.core.design_system.common.text
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.width
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h6
import com.solvatec.core.design_system.common.subTitle3
import androidx.compose.foundation.layout.fillMaxHeight
import com.solvatec.core.design_system.common.available
import com.solvatec.core.design_system.common.subTitle1

/**
 * Entry point for the service sheet. State comes from component.state through collectAsState, so
 * each new state value recomposes the sheet, and the body, the panel and the dialogs all read the
 * same serviceViewState snapshot. Each callback is remembered with component as its key. The
 * lambdas therefore stay the same object across recompositions and are rebuilt only when a
 * different component is passed in.
 */
@Composable
internal fun ServiceUI(component: TripDetailsFeatureScope.Service) {
    val serviceViewState by component.state.collectAsState()
    // Read once at the top level because the OPEN_FILE branch uses it inside a LaunchedEffect
    // coroutine, and that coroutine is not a composable context, so it cannot read
    // LocalContext.current itself.
    val context = LocalContext.current

    // Whatever BottomDialog treats as a dismiss request sends Cancel. The close icon in the top
    // bar and the action panel's close path send the same message.
    val onDismissRequest = remember(component) {
        {
            component.dispatch(ServiceExternalMsg.Cancel)
        }
    }

    BottomDialog(
        onDismissRequest = onDismissRequest
    ) {
        // Three flags local to the sheet content. actionDialogVisible gates the event-driven
        // dialog, annulationDialogVisible gates the extra cancellation form opened from an air
        // refund dialog, and demoDialogVisible gates the demo sheet. They are remembered inside
        // BottomDialog's content, so they start false whenever that content enters composition,
        // and the component never sees them.
        val actionDialogVisible = remember { mutableStateOf(false) }
        val annulationDialogVisible = remember { mutableStateOf(false) }
        val demoDialogVisible = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // Show the action dialog each time a new action event arrives
            LaunchedEffect(serviceViewState.actionDialog.actionEvent) {
                // The effect is keyed on the event value, so it restarts only when the value
                // differs from the previous one. It also runs on first composition; for NOTHING
                // that sets the flag but draws nothing. For example, after onDismiss hides a
                // COMMON_CHANGE dialog, a state that still carries COMMON_CHANGE leaves the key
                // unchanged, and the flag stays false until a different event arrives.
                actionDialogVisible.value = true
            }
            Column {
                val onClose = remember(component) {
                    {
                        component.dispatch(ServiceExternalMsg.Cancel)
                    }
                }
                // The top bar's close icon is wired to Cancel, the same as dismissing the sheet.
                TopAppBar(serviceViewState, onClose)
                // The weights split the height left after the top bar 6:1 between the service body
                // and the action panel. For example, 700dp left over gives 600dp to the body and
                // 100dp to the panel.
                Column(modifier = Modifier.weight(6f)) {
                    // Picks the body composable by the runtime type of content and passes it the
                    // smart-cast value, so each body receives its own service subtype.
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
                    // Opening an action makes two dispatches in order: OpenDialog with the service
                    // id and event, then the matching analytic event. The when is an expression
                    // assigned to a val, so it has to cover every ServiceEvent value; adding a
                    // value means adding its analytic mapping here.
                    val onEvent = remember(component) {
                        { serviceId: Long, event: ServiceEvent ->
                            component.dispatch(ServiceExternalMsg.OpenDialog(serviceId, event))
                            val analyticEvent = when (event) {
                                ServiceEvent.DOWNLOAD -> ServiceAnalyticEvent.VoucherPressed
                                ServiceEvent.CHANGE -> ServiceAnalyticEvent.ChangePressed
                                ServiceEvent.ANNULATION -> ServiceAnalyticEvent.AnnulationPressed
                            }
                            component.dispatch(ServiceExternalMsg.ProcessAnalyticEvent(analyticEvent))
                        }
                    }

                    // Called by BottomActionPanel once the status settles. result is true for
                    // Success and false for Failure, and it is paired with the action event that
                    // is current at that moment.
                    val onAction = remember(component) {
                        { result: Boolean, actionEvent: ActionEvent ->
                            component.dispatch(ServiceExternalMsg.ResultOperation(result, actionEvent))
                        }
                    }

                    // In the panel's Success and Failure paths, ResetActionPanel is sent right
                    // after the result and before onCancel's Cancel. A finished operation
                    // therefore ends with three messages in a fixed order.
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
                        onOpenDialog = onEvent,
                        onResult = onAction,
                        onReset = onReset,
                        onClose = onCancel
                    )
                }
            }
            // The action dialog takes precedence. Because of the else-if, the extra cancellation
            // form can show only while actionDialogVisible is false. The demo sheet is checked
            // separately below, so it is not blocked by either flag.
            if (actionDialogVisible.value) {
                // Most branches draw an AlertDialog. Their close callbacks dispatch CloseDialog to
                // the component. The onDismiss callbacks only clear a local flag and leave the
                // component's state as it is.
                when (serviceViewState.actionDialog.actionEvent) {
                    ActionEvent.NOTHING -> {}
                    ActionEvent.DEMO_MODE -> {
                        // Only raises the demo flag. The sheet itself is drawn by the separate
                        // demoDialogVisible check at the end, whose dismiss clears the flag and
                        // sends CloseDialog.
                        demoDialogVisible.value = true
                    }

                    ActionEvent.MODIFICATION_OR_CANCELLATION_IS_NOT_AVAILABLE -> {
                        // Resolved here because stringResource is composable. InfoDialog receives
                        // the finished text and takes its title from the action dialog.
                        val text =
                            stringResource(R.string.trip_detail_no_change_or_return_trip_description)
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        InfoDialog(serviceViewState, text, onClose)
                    }

                    ActionEvent.OPEN_FILE -> {
                        // Asks the package manager, during composition, whether any activity can
                        // handle ACTION_VIEW for the voucher URL; resolveActivity returns null
                        // when none matches. MATCH_DEFAULT_ONLY limits the match to activities
                        // declaring the default category, which an implicit startActivity
                        // requires.
                        val packageManager: PackageManager = context.packageManager
                        val openUrlIntent = Intent(Intent.ACTION_VIEW)
                        // The voucher URL is attached before resolution, so the check covers it.
                        openUrlIntent.setData(Uri.parse(serviceViewState.voucherUrl))
                        // API 33 (TIRAMISU) added the ResolveInfoFlags overload and deprecated the
                        // int one. The same flag is therefore wrapped as a long on newer versions
                        // and passed as a plain int on older ones.
                        val resultResolve = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            packageManager.resolveActivity(
                                openUrlIntent,
                                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong())
                            )
                        } else {
                            @Suppress("DEPRECATION")
                            packageManager.resolveActivity(openUrlIntent, PackageManager.MATCH_DEFAULT_ONLY)
                        }

                        // Both strings are read before LaunchedEffect because stringResource
                        // cannot be called inside the coroutine.
                        val chooserTitle = stringResource(R.string.trip_detail_open_file_request_message)
                        val failureMessage = stringResource(R.string.trip_detail_open_file_failure_message)
                        // Keyed on Unit, so it runs once each time this branch enters composition,
                        // not on every recomposition. If the state still carries OPEN_FILE after
                        // CloseDialog, nothing launches again until the branch leaves composition
                        // and comes back.
                        LaunchedEffect(Unit) {
                            if (resultResolve != null) {
                                // Wrapping the intent in a chooser lets the user pick the viewing
                                // app each time, with chooserTitle shown above the list.
                                context.startActivity(
                                    Intent.createChooser(
                                        openUrlIntent,
                                        chooserTitle
                                    )
                                )
                                // The dialog is closed in the component once the chooser has been
                                // started. The failure path below shows a short toast and closes
                                // it too.
                                component.dispatch(ServiceExternalMsg.CloseDialog)
                            } else {
                                Toast.makeText(
                                    context,
                                    failureMessage,
                                    Toast.LENGTH_SHORT
                                ).show()
                                component.dispatch(ServiceExternalMsg.CloseDialog)
                            }
                        }
                    }

                    ActionEvent.COMMON_CHANGE -> {
                        // COMMON_CHANGE wires three callbacks. onChange dispatches Change with the
                        // service id and comment text it is given. onClose, which is also the
                        // AlertDialog's dismiss request, dispatches CloseDialog. onDismiss only
                        // sets actionDialogVisible to false.
                        val onChange = remember(component) {
                            { serviceId: Long, sendInfo: String ->
                                component.dispatch(ServiceExternalMsg.Change(serviceId, sendInfo))
                            }
                        }
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        val onDismiss = remember {
                            { actionDialogVisible.value = false }
                        }
                        CommonChangeDialog(
                            viewState = serviceViewState,
                            onChange = onChange,
                            onClose = onClose,
                            onCancel = onDismiss
                        )
                    }

                    ActionEvent.COMMON_ANNULATION -> {
                        // Same wiring as the change case, except that the send callback dispatches
                        // Annulation instead of Change.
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
                        // A train change has no form: TrainChangeDialog shows the action info's
                        // common text, and its close sends CloseDialog.
                        val onClose = remember(component) {
                            { component.dispatch(ServiceExternalMsg.CloseDialog) }
                        }
                        TrainChangeDialog(
                            viewState = serviceViewState,
                            onClose = onClose
                        )
                    }

                    ActionEvent.TRAIN_ANNULATION_SUCCESS -> {
                        // Train refund that can go ahead. The cancel callback dispatches
                        // TrainCancel with the service id it is given, and the back callback only
                        // hides the dialog locally.
                        val onTrainCancel = remember(component) {
                            { serviceId: Long -> component.dispatch(ServiceExternalMsg.TrainCancel(serviceId)) }
                        }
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
                            onServiceCancel = onDismiss,
                            onClose = onClose
                        )
                    }

                    ActionEvent.TRAIN_ANNULATION_FAILURE -> {
                        // With useTravelAssistant false, the failure dialog draws only the Close
                        // button, which dispatches CloseDialog.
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
                        // Air refund that can go ahead. It mirrors the train case but dispatches
                        // AirlineCancel, and its message callback swaps dialogs: it hides the
                        // action dialog and raises annulationDialogVisible, so the else-if branch
                        // below shows CommonAnnulationDialog in its place.
                        val onAirCancel = remember(component) {
                            { serviceId: Long -> component.dispatch(ServiceExternalMsg.AirlineCancel(serviceId)) }
                        }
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
                            onServiceCancel = onDismiss,
                            onClose = onClose
                        )
                    }

                    ActionEvent.AIR_ANNULATION_FAILURE -> {
                        // The same swap as in the air success case. Passing useTravelAssistant
                        // true makes the failure dialog show the message button beside Close.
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
                // Form reached from either air refund dialog. Send dispatches Annulation with the
                // service id and comment. onDismiss clears only this flag; since
                // actionDialogVisible is already false, nothing is shown afterwards until a new
                // event restarts the effect above.
                val onClose = remember(component) {
                    { component.dispatch(ServiceExternalMsg.CloseDialog) }
                }
                val onDismiss = remember {
                    { annulationDialogVisible.value = false }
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
            // Independent of both dialogs above and raised by the DEMO_MODE branch. Dismissing it
            // first clears the flag, then tells the component with CloseDialog.
            if (demoDialogVisible.value) {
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

/**
 * Close icon on the left and the state's statusExplanation on the right in the accent colour; the
 * end padding keeps the text 16dp off the edge. In ServiceUI, onClose is wired to Cancel.
 */
@Composable
fun TopAppBar(
    viewState: ServiceViewState,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = onClose,
            enabled = true
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(end = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ) {
            Text(
                text = viewState.statusExplanation,
                style = SolvatecTheme.typography.h4,
                color = SolvatecTheme.colors.accent
            )
        }
    }
}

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
        // status is nullable. null means no operation is running, so the action cards are listed.
        // Preparing replaces the cards with a spinner, and Success or Failure draws nothing and
        // only runs its effect.
        when (viewState.actionPanel.status) {

            OperationStatus.Preparing -> {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.SpaceEvenly,
                    horizontalAlignment = Alignment.Start
                ) {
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
                // Keyed on Unit, so the three calls run once when the status becomes Failure, not
                // on every recomposition. The order is report, then reset, then close. The action
                // event is read when the effect starts, so it is the event in the state at that
                // moment.
                LaunchedEffect(Unit) {
                    onResult(false, viewState.actionDialog.actionEvent)
                    onReset()
                    onClose()
                }
            }

            OperationStatus.Success -> {
                // Same sequence as Failure, with result true. Because ServiceUI wires onClose to
                // Cancel, a finished operation, successful or not, ends by cancelling the sheet.
                LaunchedEffect(Unit) {
                    onResult(true, viewState.actionDialog.actionEvent)
                    onReset()
                    onClose()
                }
            }

            null -> {
                // One card per action, each in a Column with weight(1f), so the row width is
                // shared evenly. With three actions, each gets a third, minus its 8dp padding on
                // every side. An empty list leaves the row blank.
                viewState.actionPanel.actions.forEach { value ->
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp)
                            .weight(1f),
                        verticalArrangement = Arrangement.SpaceEvenly,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Each branch forwards the card's own event with the state's service id.
                        // For example, a tap on the change card calls onOpenDialog(viewState.id,
                        // CHANGE), which in ServiceUI dispatches OpenDialog and then
                        // ChangePressed.
                        Action(
                            action = value,
                            onClick = {
                                when (value.serviceEvent) {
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

/**
 * Wraps the demo informer in a modal bottom sheet. The informer's callback and the sheet's dismiss
 * request both call onDismissRequest, which in ServiceUI clears the demo flag and sends
 * CloseDialog.
 */
@Composable
private fun DemoModalDialog(onDismissRequest: () -> Unit) {
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onDismissRequest,
    ) {
        SolvatecInformers.Demo() { onDismissRequest() }
    }
}

/**
 * Tells why nothing can be done with the service: the title is the action dialog's and the text
 * comes from description. The close button and a tap outside both call onClose.
 */
@Composable
private fun InfoDialog(
    viewState: ServiceViewState,
    description: String,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        // usePlatformDefaultWidth = false drops the platform's default dialog width, so
        // fillMaxWidth can stretch the dialog across the window; every AlertDialog here uses this
        // pair. Passing false to the button row leaves Close as its only button.
        AlertDialog(
            onDismissRequest = onClose,
            buttons = { AnnulationFailureDialogButtons(onClose, false) {} },
            modifier = Modifier.fillMaxWidth(),
            title = { AnnulationFailureDialogTitle(viewState) },
            text = {
                Text(
                    text = description,
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleM,
                )
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/**
 * Change request to the travel agent: the common info, a comment field and the Cancel/Send row.
 * The comment lives only while the dialog is in composition.
 */
@Composable
internal fun CommonChangeDialog(
    viewState: ServiceViewState,
    onChange: (Long, String) -> Unit,
    onClose: () -> Unit,
    onCancel: () -> Unit,
) {
    // The comment state is created here and handed to both slots, so the content and the button
    // row receive the same state object. It starts as an empty TextFieldValue each time the dialog
    // enters composition.
    val textValue = remember { mutableStateOf(TextFieldValue(text = "")) }
    val verticalScrollState = rememberScrollState()

    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = { ChangeDialogRow(onClose, viewState, onChange, onCancel, textValue)() },
            modifier = Modifier.fillMaxWidth(),
            title = { AnnulationFailureDialogTitle(viewState) },
            text = { AnnulationDialogContent(viewState, verticalScrollState, textValue)() },
            shape = solvatecShapes.medium,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/**
 * Cancellation request to the travel agent, laid out as the change dialog; Send passes the
 * service info with the comment to onAnnulation.
 */
@Composable
internal fun CommonAnnulationDialog(
    viewState: ServiceViewState,
    onClose: () -> Unit,
    onCancel: () -> Unit,
    onAnnulation: (Long, String) -> Unit,
) {
    // Uses the same ChangeDialogRow and content as the change dialog, and only the send callback
    // differs. Both callbacks have the (Long, String) shape, so onAnnulation fits where onChange
    // goes.
    val textValue = remember { mutableStateOf(TextFieldValue(text = "")) }
    val verticalScrollState = rememberScrollState()

    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = { ChangeDialogRow(onClose, viewState, onAnnulation, onCancel, textValue)() },
            modifier = Modifier.fillMaxWidth(),
            title = { AnnulationFailureDialogTitle(viewState) },
            text = { AnnulationDialogContent(viewState, verticalScrollState, textValue)() },
            shape = solvatecShapes.medium,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/**
 * A train ticket is changed at the station, so this only shows the common info with a close
 * button.
 */
@Composable
internal fun TrainChangeDialog(
    viewState: ServiceViewState,
    onClose: () -> Unit,
) {
    // Reuses InfoDialog with commonInfo as the text, so the title comes from the action dialog and
    // Close is the only button.
    InfoDialog(viewState, viewState.actionDialog.actionInfo.commonInfo, onClose)
}

/**
 * The refund can be made: shows the tickets, the penalty and the refund. Cancel passes the
 * service id to onCancel and is enabled only once the refund info has loaded; Back calls
 * onServiceCancel, and the message button onTravelAssistant.
 */
@Composable
internal fun AnnulationSuccessDialog(
    viewState: ServiceViewState,
    onCancel: (Long) -> Unit,
    onTravelAssistant: () -> Unit,
    onServiceCancel: () -> Unit,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
                ) {
                    // Back and Cancel share the row equally through weight(1f), with a 16dp gap
                    // between them; the text button below takes the full width.
                    Row(modifier = Modifier.fillMaxWidth()) {
                        SolvatecButtons.Outline(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.trip_detail_intercom_cancellation_back),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onServiceCancel,
                        )
                        Spacer(16.dp)
                        SolvatecButtons.Primary(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.trip_detail_intercom_train_cancel),
                            sizes = ButtonSizes.Primary.Large,
                            enabled = viewState.actionDialog.actionInfo.actionStatus == OperationStatus.Success,
                            onClick = { onCancel(viewState.id) },
                        )
                    }
                    SolvatecButtons.Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.trip_detail_intercom_send_message),
                        sizes = ButtonSizes.Text.Large,
                        onClick = onTravelAssistant,
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
            title = { AnnulationFailureDialogTitle(viewState) },
            text = {
                Column {
                    // Reuses the failure dialog's content, then adds the penalty text under it.
                    AnnulationFailureDialogContent(viewState)
                    // The penalty line needs both a Success status and a non-blank penaltyInfo.
                    // While the status is still Preparing, or if the text is only whitespace,
                    // nothing is added, including the 16dp spacer.
                    if (
                        viewState.actionDialog.actionInfo.actionStatus == OperationStatus.Success &&
                        viewState.actionDialog.actionInfo.penaltyInfo.isNotBlank()
                    ) {
                        Spacer(16.dp)
                        Text(
                            text = viewState.actionDialog.actionInfo.penaltyInfo,
                            color = DesignSystemTheme.colors.text.highestContrast,
                            style = DesignSystemTheme.typography.subtitleM,
                        )
                    }
                }
            },
            shape = solvatecShapes.medium,
            properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/**
 * Used as the title by every AlertDialog in this file. It shows actionDialog.title in the
 * highest-contrast text colour.
 */
@Composable
private fun AnnulationFailureDialogTitle(viewState: ServiceViewState) {
    Text(
        text = viewState.actionDialog.title,
        color = DesignSystemTheme.colors.text.highestContrast,
        style = DesignSystemTheme.typography.titleS,
    )
}

/**
 * Close, and beside it the message to the travel assistant when useTravelAssistant is set.
 */
@Composable
private fun AnnulationFailureDialogButtons(
    onClose: () -> Unit,
    useTravelAssistant: Boolean,
    onTravelAssistant: () -> Unit,
) {
    // Close always has weight(1f), so on its own it fills the row. With the message button, both
    // share what is left after the 16dp spacer: 328dp inside the 24dp side padding gives two 156dp
    // buttons.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
    ) {
        SolvatecButtons.Outline(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.trip_detail_intercom_train_close),
            sizes = ButtonSizes.Primary.Large,
            onClick = onClose,
        )
        if (useTravelAssistant) {
            Spacer(16.dp)
            SolvatecButtons.Primary(
                modifier = Modifier.weight(1f),
                text = stringResource(R.string.trip_detail_intercom_send_message),
                sizes = ButtonSizes.Primary.Large,
                onClick = onTravelAssistant,
            )
        }
    }
}

/**
 * Used when a refund cannot go ahead. It shows the action dialog's title and the failure content,
 * with Close plus the message button when useTravelAssistant is true. A tap outside also calls
 * onClose.
 */
@Composable
fun AnnulationFailureDialog(
    viewState: ServiceViewState,
    useTravelAssistant: Boolean,
    onTravelAssistant: () -> Unit,
    onClose: () -> Unit,
) {
    SolvatecTheme {
        AlertDialog(
            onDismissRequest = onClose,
            buttons = { AnnulationFailureDialogButtons(onClose, useTravelAssistant, onTravelAssistant) },
            modifier = Modifier.fillMaxWidth(),
          title = { AnnulationFailureDialogTitle(viewState) },
          text = { AnnulationFailureDialogContent(viewState) },
          shape = solvatecShapes.medium,
          properties = DialogProperties(usePlatformDefaultWidth = false),
        )
    }
}

/**
 * One action card: its icon above its title, with onClick handed to SolvatecCard. Both rows use
 * SpaceEvenly with a single child, which centres each child horizontally.
 */
@Composable
fun Action(action: ServiceViewState.ActionPanel.Action, onClick: () -> Unit) {
    SolvatecCard(
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Image(
                        modifier = Modifier.size(18.dp),
                        painter = painterResource(id = action.icon),
                        contentDescription = null,
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        "${action.title}".uppercase(Locale.ROOT),
                        style = SolvatecTheme.typography.subTitle2,
                        color = SolvatecTheme.colors.accent
                    )
                }
            }
        }
    }
}

// Draws an aero express service: its title, city, check-in date, description
// and, when one is set, the e-ticket.
@Composable
fun AeroExpressServiceUI(service: ServiceViewState.TripService.AeroExpressService) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = service.title,
                style = SolvatecTheme.typography.h3,
                modifier = Modifier.padding(16.dp)
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = SolvatecShapes.medium,
                border = BorderStroke(
                    2.dp,
                    SolvatecTheme.colors.stroke
                )
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Header strip filled with the stroke colour, the same colour as the border
                    // and the divider, so the city and date sit on a tinted band.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(SolvatecTheme.colors.stroke)
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = service.city,
                            style = SolvatecTheme.typography.h4
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = service.checkInDate,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h5
                        )
                    }
                    Divider(
                        modifier = Modifier.fillMaxWidth(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 2.dp
                    )
                    Text(
                        text = service.description,
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.h5,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 24.dp)
                    )
                }
            }
            // The e-ticket line is skipped when ticket is empty or only whitespace. Otherwise the
            // eTicket string resource formats it with ticket as its argument.
            if (service.ticket.isNotBlank()) {
                Text(
                    text = stringResource(
                        com.solvatec.core.presentation.R.string.eTicket,
                        service.ticket
                    ),
                    color = SolvatecTheme.colors.text.secondary,
                    style = SolvatecTheme.typography.h5,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(8.dp)
                )
            }
        }
    }
}

// Shows the air service: a full-size box holding a column whose lazy list draws
// the service's routes, an optional ticket section and a footer.
@Composable
internal fun AirServiceUI(
    service: ServiceViewState.TripService.AirService
) {
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        Column {
            LazyColumn {
                // items(count) emits one item per route and passes its index. AirServiceRouteItem
                // receives the whole service rather than a route, and the value it returns is
                // invoked with the item scope and that index.
                items(service.routes.size) {
                    AirServiceRouteItem(service)(this, it)
                }
                item {
                    // this@Column passes the outer Column's scope, not the LazyColumn's, into the
                    // item; the trailing (this) supplies the item scope.
                    AirServiceSpacerItem(this@Column)(this)
                }
                // The ticket item is added only when ticket is not blank, so the list holds
                // routes.size plus 2 or plus 3 items. For example, two routes and a ticket give
                // five items.
                if (service.ticket.isNotBlank()){
                    item {
                        AirServiceTicketItem(this@Column, service)(this)
                    }
                }
                item {
                    AirServiceFareItem(service)(this)
                }
            }
        }

    }
}

/**
 * Shows one air service segment: its airline, its departure and arrival
 * details, and the airline logo.
 */
@Composable
internal fun AirServiceSegment(segment: ServiceViewState.TripService.AirService.Route.Segment) {
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 8.dp, vertical = 4.dp),
        shape = SolvatecShapes.medium,
        border = BorderStroke(width = 2.dp, color = SolvatecTheme.colors.stroke)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SolvatecTheme.colors.stroke),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            ) {
                Text(
                    modifier = Modifier.padding(16.dp),
                    text = segment.airlineCode,
                    style = SolvatecTheme.typography.h6
                )
                // aircraftName is optional. When it is null, the header holds only the airline
                // code.
                segment.aircraftName?.let {
                    Text(
                        modifier = Modifier.padding(vertical = 16.dp),
                        text = it,
                        style = SolvatecTheme.typography.subTitle3
                    )
                }
            }
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // The departure and arrival rows share one shape: icon, 20dp gap, time over
                    // date, 20dp gap, city over airport. Only the icon and the segment fields
                    // differ.
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_up),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.departureTime,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.departureDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.departureCity,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.departureAirport,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_air_down),
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp)
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.arrivalTime,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.arrivalDate,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                    Spacer(modifier = Modifier.width(20.dp))
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = segment.arrivalCity,
                            style = SolvatecTheme.typography.h6
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = segment.arrivalAirport,
                            style = SolvatecTheme.typography.body,
                            color = SolvatecTheme.colors.text.secondary
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = SolvatecTheme.colors.stroke
            )
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val context = LocalContext.current
                // Placeholder and error use the same drawable, so a logo that is still loading
                // looks the same as one that fails to load. crossfade fades the real logo in once
                // it arrives.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(segment.airlineLogo)
                        .crossfade(true)
                        .placeholder(R.drawable.airline404)
                        .error(R.drawable.airline404)
                        .build(),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier
                        .size(50.dp, 50.dp)
                )
                // Fills the rest of the row and aligns the airline name to the end, away from the
                // 50dp logo.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.End
                ) {
                    Text(
                        text = segment.airlineName,
                        style = SolvatecTheme.typography.h6
                    )
                }
            }
        }
    }
}

/**
 * Hotel card: the title, a star row, the address, check-in and check-out halves, then a room card
 * with its image, category, price, and breakfast and free cancellation flags.
 */
@Composable
fun HotelServiceUI(
    service: ServiceViewState.TripService.HotelService
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.fillMaxSize()
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                text = service.title,
                style = SolvatecTheme.typography.h3,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(verticalAlignment = Alignment.Top) {
                // hotelStars is nullable, and null draws no stars. A count n draws n images, so 4
                // gives indices 0 to 3 and four stars, while 0 or a negative count draws none.
                service.hotelStars?.let { hotelStars ->
                    for (index in 0 until hotelStars) {
                        val painter = painterResource(id = R.drawable.ic_star)
                        Image(
                            painter = painter,
                            contentDescription = null,
                            modifier = Modifier
                                .size(10.dp)
                                .padding(2.dp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = service.hotelAddress,
                style = SolvatecTheme.typography.h6,
            )
            Spacer(modifier = Modifier.height(16.dp))
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 2.dp
            )
            // The fixed 80dp height gives the vertical divider, which uses fillMaxHeight, a
            // bounded height to fill. The two weight(1f) columns split the width around it.
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .height(80.dp)
                    .padding(vertical = 8.dp)
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.checkIn
                            ),
                            style = SolvatecTheme.typography.h4
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // The date and time go to the from string as format arguments in that
                        // order; the string resource decides where each appears.
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.from,
                                service.checkInDate,
                                service.checkInTime
                            ),
                            style = SolvatecTheme.typography.h6
                        )
                    }
                }
                Divider(
                    modifier = Modifier
                        .width(2.dp)
                        .fillMaxHeight(),
                    color = SolvatecTheme.colors.stroke,
                    thickness = 2.dp
                )
                Column(modifier = Modifier.weight(1f)) {
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.checkOut
                            ),
                            style = SolvatecTheme.typography.h4
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            text = stringResource(
                                id = com.solvatec.core.presentation.R.string.until,
                                service.checkOutDate,
                                service.checkOutTime
                            ),
                            style = SolvatecTheme.typography.h6
                        )
                    }
                }
            }
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = SolvatecTheme.colors.stroke,
                thickness = 2.dp
            )
            Surface(
                modifier = Modifier.padding(vertical = 16.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke)
            ) {
                Row {
                    Column(modifier = Modifier.background(SolvatecTheme.colors.stroke)) {
                        val context = LocalContext.current

                        // Used for both placeholder and error, so a room image that is still
                        // loading or fails to load shows the same no-photo drawable.
                        val placeholderImage = R.drawable.ic_no_photo_1

                        val imageRequest = ImageRequest.Builder(context)
                            .data(service.roomImage)
                            .crossfade(true)
                            .placeholder(placeholderImage)
                            .error(placeholderImage)
                            .build()

                        // Fit when roomImage is empty and Crop otherwise. A non-empty image is
                        // cropped to fill the 100 by 150dp frame, while with an empty one the
                        // content is scaled to fit inside the frame.
                        AsyncImage(
                            model = imageRequest,
                            contentDescription = null,
                            modifier = Modifier
                                .size(100.dp, 150.dp),
                            contentScale = if(service.roomImage.isEmpty()) ContentScale.Fit else ContentScale.Crop
                        )
                    }
                    Column(modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                    ) {
                        // replaceFirstChar titlecases only a lowercase first character, using the
                        // device locale. "deluxe room" becomes "Deluxe room", while "Deluxe" and
                        // an empty string pass through unchanged. The breakfast and free
                        // cancellation texts get the same transform.
                        Text(
                            text = service.roomCategory.replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(
                                    Locale.getDefault()
                                ) else it.toString()
                            },
                            style = SolvatecTheme.typography.h6,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = service.priceDetailsTotal,
                            style = SolvatecTheme.typography.h6,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Row(modifier = Modifier, verticalAlignment = Alignment.CenterVertically) {
                            // The breakfast and free cancellation halves each take weight(1f) of
                            // the row, separated by a 16dp spacer.
                            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(service.breakfastIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(Modifier.width(8.dp))
                                // The colour follows the boolean breakfast flag: the available
                                // colour when true, the accent colour otherwise. The text and icon
                                // come from the state as given.
                                Text(
                                    text = service.breakfastText.replaceFirstChar {
                                        if (it.isLowerCase()) it.titlecase(
                                            Locale.getDefault()
                                        ) else it.toString()
                                    },
                                    color = if(service.breakfast) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                                    style = SolvatecTheme.typography.body,
                                )
                            }
                            Spacer(Modifier.width(16.dp))
                            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                                Image(
                                    painter = painterResource(service.freeCancellationIcon),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                )
                                Spacer(Modifier.width(8.dp))
                                // Here the colour test is freeCancellation != null rather than a
                                // boolean, so any non-null value, whatever it holds, shows in the
                                // available colour.
                                Text(
                                    text = service.freeCancellationText.replaceFirstChar {
                                        if (it.isLowerCase()) it.titlecase(
                                            Locale.getDefault()
                                        ) else it.toString()
                                    },
                                    color = if(service.freeCancellation != null) SolvatecTheme.colors.available else SolvatecTheme.colors.accent,
                                    style = SolvatecTheme.typography.body,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

// Train service card: its title, the ticket header, the departure and arrival times,
// travel time, car and seat details, and the e-ticket number when there is one.
@Composable
fun TrainServiceUI(
    service: ServiceViewState.TripService.TrainService
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Text(
                text = service.title,
                modifier = Modifier.padding(16.dp),
                style = SolvatecTheme.typography.h3
            )
            Surface(
                shape = solvatecShapes.medium,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                border = BorderStroke(
                    width = 2.dp,
                    color = SolvatecTheme.colors.stroke
                )
            ) {
                Column {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = SolvatecTheme.colors.stroke)
                    ) {
                        // The header formats trainNumber through the train ticket title string,
                        // then repeats service.title underneath in the secondary colour.
                        Text(
                            text = stringResource(
                                id = R.string.trip_detail_train_ticket_title,
                                service.trainNumber
                            ),
                            modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 4.dp),
                            style = SolvatecTheme.typography.h4
                        )
                        Text(
                            text = service.title,
                            modifier = Modifier.padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 16.dp),
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.subTitle1
                        )
                    }
                    Column {
                        // Departure is on the left. The arrival Column fills the rest of the row
                        // with End alignment, so the arrival time sits at the right edge; the car
                        // and seat row below works the same way.
                        Row(modifier = Modifier.padding(16.dp)) {
                            Column {
                                Text(text = service.departureTime, style = SolvatecTheme.typography.h4)
                            }
                            Column(
                                horizontalAlignment = Alignment.End,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(text = service.arrivalTime, style = SolvatecTheme.typography.h4)
                            }
                        }
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text(
                                text = service.travelTime,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.subTitle1
                            )
                        }
                        Divider(
                            color = SolvatecTheme.colors.stroke,
                            thickness = 2.dp,
                            modifier = Modifier.fillMaxWidth()
                        )
                        Row(modifier = Modifier.padding(16.dp)) {
                            Column {
                                Text(
                                    text = stringResource(
                                        id = com.solvatec.core.presentation.R.string.train_car,
                                        service.carNumber
                                    ),
                                    style = SolvatecTheme.typography.h4
                                )
                            }
                            Column(
                                horizontalAlignment = Alignment.End,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(
                                    text = stringResource(
                                        id = com.solvatec.core.presentation.R.string.train_place,
                                        service.placeNumber
                                    ),
                                    style = SolvatecTheme.typography.h4
                                )
                            }
                        }
                        Column(modifier = Modifier.padding(16.dp)) {
                            // Plain concatenation: "a" and "b" give "a | b". The separator stays
                            // even when one side is empty, so an empty description gives " | b".
                            Text(
                                text = service.carTypeDescription + " | " + service.classService,
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.subTitle1
                            )
                        }
                    }
                }
            }
            // !isBlank() is the same test as isNotBlank(), so an empty or whitespace-only number
            // hides the whole block, padding included.
            if (!service.ticketNumber.isBlank()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        text = stringResource(
                            id = com.solvatec.core.presentation.R.string.eTicket,
                            service.ticketNumber
                        ),
                        color = SolvatecTheme.colors.text.secondary,
                        style = SolvatecTheme.typography.subTitle1
                    )
                }
            }
        }
    }
}

/*
 * Lays out a transfer service's car icon, class, type, seats, date and time.
 */
@Composable
fun TransferServiceUI(
    service: ServiceViewState.TripService.TransferService,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = service.title,
                modifier = Modifier.padding(16.dp),
                style = SolvatecTheme.typography.h3,
            )
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // carIcon is a drawable resource id taken from the state and drawn at
                        // 100dp. The seat count under it is formatted by the seats string from
                        // capacity.
                        Image(
                            painter = painterResource(service.carIcon),
                            contentDescription = null,
                            modifier = Modifier.size(100.dp),
                        )
                        Spacer(Modifier.height(4.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Image(
                                painter = painterResource(R.drawable.transfer_seats),
                                contentDescription = null,
                                modifier = Modifier.size(20.dp),
                            )
                            Spacer(Modifier.width(16.dp))
                            Text(
                                text = stringResource(
                                    id = com.solvatec.core.presentation.R.string.seats,
                                    service.capacity
                                ),
                                color = SolvatecTheme.colors.text.secondary,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                    Column(
                        modifier = Modifier.padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = service.carClass,
                            style = SolvatecTheme.typography.h4,
                        )
                        Spacer(Modifier.height(16.dp))
                        Text(
                            text = service.carType,
                            color = SolvatecTheme.colors.text.secondary,
                            style = SolvatecTheme.typography.h5,
                        )
                    }
                }
            }
            Spacer(Modifier.height(16.dp))
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                shape = solvatecShapes.medium,
                border = BorderStroke(2.dp, SolvatecTheme.colors.stroke),
            ) {
                // The fixed 100dp height lets the divider fill the row's height between the date
                // and time halves, which split the width through weight(1f).
                Row(
                    modifier =
                        Modifier
                            .height(100.dp)
                            .padding(horizontal = 0.dp, vertical = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = stringResource(id = com.solvatec.core.presentation.R.string.date),
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = service.date,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                    Divider(
                        modifier =
                            Modifier
                                .width(1.dp)
                                .fillMaxHeight(),
                        color = SolvatecTheme.colors.stroke,
                        thickness = 2.dp,
                    )
                    Column(
                        modifier =
                            Modifier
                                .weight(1f),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = stringResource(id = com.solvatec.core.presentation.R.string.time),
                                style = SolvatecTheme.typography.h4,
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        Row(
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.Top,
                        ) {
                            Text(
                                text = service.time,
                                style = SolvatecTheme.typography.h5,
                            )
                        }
                    }
                }
            }
        }
    }
}
