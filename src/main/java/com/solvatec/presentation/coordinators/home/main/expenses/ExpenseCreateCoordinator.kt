/*
 * Runs the expense creation flow as two Decompose stacks drawn in one Box: a primary stack of full
 * screens (create form, report detail, QR scanner, attached files) and a modal stack layered over
 * it (change history, approval). The flow starts on the create form. Creating a report hands the
 * result to the detail screen. Screens pushed above the detail screen send their results back to
 * it through the shared detailInputFlow rather than holding a reference to it. Params.onClose is
 * how the whole flow is left, whether from the create form or after the report is changed or
 * removed.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.expense_files.ExpenseFilesFeatureApi
import com.solvatec.expense_files.internal.feature.Mode
import com.solvatec.feature.expense_create.ExpenseCreateFeatureApi
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

class ExpenseCreateCoordinator(
    private val componentContext: ComponentContext,
    private val params: Params,
    private val expenseScannerFeatureApi: ExpenseScannerFeatureApi,
    private val expenseDetailFeatureApi: ExpenseDetailFeatureApi,
    private val expenseDetailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
    private val expenseDetailApproveFeatureApi: ExpenseDetailApproveFeatureApi,
    private val expenseCreateFeatureApi: ExpenseCreateFeatureApi,
    private val expenseFilesFeatureApi: ExpenseFilesFeatureApi,
    private val accountStore: AccountStore,
    private val inAppNotificationService: InAppNotificationService,
    private val expenseSettingsStore: ExpenseSettingsStore,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * onClose is invoked by the create screen's close action and by the detail screen's onChange
     * and onRemove callbacks, ending the entire flow rather than popping a single screen.
     */
    data class Params(val onClose: () -> Unit)

    /**
     * Carries results from the scanner, files and approve children to the detail screen. One extra
     * buffer slot with DROP_OLDEST lets tryEmit return without suspending from plain callbacks,
     * keeping only the newest pending event if the collector lags. With no replay, an event
     * emitted while nothing collects is not kept.
     */
    private val detailInputFlow = MutableSharedFlow<ExpenseDetailFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val primaryNavigation = SafeStackNavigation<Screen>()
    /**
     * Starts on the create form with no scanned ticket. Configurations are serialized with
     * Screen.serializer() so the stack can be restored with the component's saved state. Back
     * presses pop this stack.
     */
    private val primaryStack = childStack(
        source = primaryNavigation,
        key = "PrimaryRouter",
        initialConfiguration = Screen.Create(ticket = null),
        serializer = Screen.serializer(),
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    private val modalNavigation = StackNavigation<Modal>()
    /**
     * Modal.Empty renders nothing, so the modal layer is invisible until something is pushed onto
     * it. Popping a real modal returns the layer to Empty.
     */
    private val modalStack = childStack(
        source = modalNavigation,
        key = "ModalRouter",
        initialConfiguration = Modal.Empty,
        serializer = Modal.serializer(),
        handleBackButton = true,
        childFactory = ::createModalChild,
    )

    @Composable
    override fun Render() = Box(contentAlignment = Alignment.TopStart) {
        Children(stack = primaryStack) { child -> child.instance.value() }
        /**
         * Drawn after the primary stack in the same Box, so any modal appears above the current
         * screen.
         */
        Children(stack = modalStack) { child -> child.instance.value() }
    }

    @OptIn(ExperimentalDecomposeApi::class)
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider = when (config) {
        is Screen.QrScanner -> {
            // The scanner is only pushed from the detail screen's onScanTicket. On a scan, the
            // ticket (the lambda's receiver) is emitted as ScannedTicket, and the pop then returns
            // to the detail screen that collects it.
            val component = expenseScannerFeatureApi.makeComponent(
                context = componentContext,
                onClose = { primaryNavigation.pop() },
                onScannedTicket = {
                    detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ScannedTicket(this))
                    primaryNavigation.pop()
                },
            )
            UiComposeProvider { with(expenseScannerFeatureApi) { Render(component) } }
        }

        is Screen.Detail -> {
            // Rights fall back to AccountResponse.Rights.default when the account store holds no
            // successful value. Settings come from the store's current value, and the store itself
            // is also passed. History and approval open on the modal layer, while attached files
            // and the scanner are pushed onto the primary stack.
            val component = expenseDetailFeatureApi.makeComponent(
                componentContext = componentContext,
                mode = config.mode,
                accountRights = accountStore.valueSuccessOrNull()?.info?.rights ?: AccountResponse.Rights.default,
                settings = expenseSettingsStore.valueSuccessOrDefault,
                expenseSettingsStore = expenseSettingsStore,
                onChange = { this.params.onClose.invoke() },
                onRemove = { this.params.onClose.invoke() },
                onClose = { primaryNavigation.pop() },
                onScanTicket = { primaryNavigation.pushNew(Screen.QrScanner) },
                onOpenHistoryOfChanges = { emailOfReportCreator, approves -> modalNavigation.pushNew(Modal.DetailHistory(
                    emailOfCurrentUser = accountStore.valueSuccessOrNull()?.info?.email.orEmpty(),
                    emailOfReportCreator = emailOfReportCreator,
                    approves = approves
                )) },
                onOpenApprove = {
                    modalNavigation.pushNew(Modal.Approve(it))
                },
                onApproveReportChange = {

                },
                onOpenAttachedFiles = { reportIsCreated, report -> primaryNavigation.pushNew(Screen.Files(
                    mode = if (reportIsCreated) Mode.Edit else Mode.Create,
                    report = report,
                    files = report.files
                )) },
                input = detailInputFlow.asSharedFlow(),
                onSendNotification = inAppNotificationService::send
            )
            UiComposeProvider { with(expenseDetailFeatureApi) { Render(component) } }
        }

        is Screen.Create -> {
            // ticket comes from the Screen.Create configuration, which is null for the initial
            // screen. After a report is created, the detail screen is pushed in Create mode
            // holding that report.
            val component = expenseCreateFeatureApi.makeComponent(
                componentContext = componentContext,
                expenseSettingsStore = expenseSettingsStore,
                settings = expenseSettingsStore.valueSuccessOrDefault,
                ticket = config.ticket,
                onCreateReport = { report ->
                    primaryNavigation.pop() // Remove the create screen from the stack
                    primaryNavigation.pushNew(Screen.Detail(mode = ExpenseDetailFeatureApi.Mode.Create(report)))
                },
                onClose = this.params.onClose,
            )
            UiComposeProvider { with(expenseCreateFeatureApi) { Render(component) } }
        }

        is Screen.Files -> {
            // The files list is passed separately from report.files because the detail screen
            // passes report.files when it opens this screen.
            val component = expenseFilesFeatureApi.makeComponent(
                componentContext = componentContext,
                report = config.report,
                files = config.files,
                mode = config.mode,
                onBackClick = { files -> detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ChangedAttachedFiles(files)).also { primaryNavigation.pop() } }
            )
            UiComposeProvider { with(expenseFilesFeatureApi) { Render(component) } }
        }
    }

    internal fun createModalChild(config: Modal, componentContext: ComponentContext): UiComposeProvider = when (config) {
        // The placeholder child for the initial modal configuration, which draws nothing.
        Modal.Empty -> UiComposeProvider { }
        is Modal.DetailHistory -> {
            // No componentContext is passed here, unlike the other children. The history screen
            // gets the current user's email, the report creator's email and the approvals taken
            // from the Modal.DetailHistory configuration.
            val component = expenseDetailHistoryFeatureApi.makeComponent(
                emailOfCurrentUser = config.emailOfCurrentUser,
                emailOfReportCreator = config.emailOfReportCreator,
                approves = config.approves,
                onClose = { modalNavigation.pop() }
            )
            UiComposeProvider { with(expenseDetailHistoryFeatureApi) { Render(component) } }
        }

        is Modal.Approve -> {
            // Submitting emits SendToApprove with the chosen value to the detail screen and then
            // closes the modal. Closing without submitting only pops.
            val component = expenseDetailApproveFeatureApi.makeComponent(
                componentContext = componentContext,
                approvers = config.approvers,
                onSendToApprove = {
                    detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.SendToApprove(it))
                    modalNavigation.pop()
                },
                onClose = { modalNavigation.pop() }
            )
            UiComposeProvider { with(expenseDetailApproveFeatureApi) { Render(component) } }
        }
    }

    @Serializable
    internal sealed class Modal {
        @Serializable data object Empty : Modal()
        @Serializable data class DetailHistory(
            val emailOfCurrentUser: String,
            val emailOfReportCreator: String,
            val approves: List<ExpenseReportApprovePartResponse>,
        ) : Modal()
        @Serializable data class Approve(val approvers: ExpenseReportApprovers) : Modal()
    }

    @Serializable
    internal sealed class Screen {
        @Serializable data object QrScanner : Screen()
        @Serializable data class Detail(val mode: ExpenseDetailFeatureApi.Mode) : Screen()
        /**
         * ticket is nullable because the flow opens the create form without a scan.
         */
        @Serializable data class Create(val ticket: ExpenseScannerTicketResponse?) : Screen()
        /**
         * Mode chooses whether the files screen edits an existing report's files or collects them
         * for a report not yet created.
         */
        @Serializable data class Files(
            val mode: Mode,
            val report: ExpenseReportPartResponse,
            val files: List<ExpenseReportPartResponse.File>
        ) : Screen()
    }
}
