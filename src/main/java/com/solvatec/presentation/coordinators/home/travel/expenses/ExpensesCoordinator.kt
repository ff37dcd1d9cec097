/*
 * Runs the travel-expenses section as two Decompose child stacks: a primary stack of full screens
 * that starts at the report list, and a modal stack drawn over it that starts at an empty
 * placeholder. Each configuration is turned into a feature component by one of two factory
 * methods. The feature components never call each other. Their callbacks push or pop
 * configurations, and results go back to screens lower in the stack through two shared flows: one
 * read by the list and one read by the detail screen. A listener on the primary stack also updates
 * the system UI flags each time the active screen changes.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.ExperimentalDecomposeApi
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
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
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.coordinator.safe
import stg.design.components.wrappers.SystemUiElements
import stg.std.types.Identifiable
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

class ExpensesCoordinator(
    private val componentContext: ComponentContext,
    private val expenseListFeatureApi: ExpenseListFeatureApi,
    private val expenseFilterFeatureApi: ExpenseFilterFeatureApi,
    private val expenseScannerFeatureApi: ExpenseScannerFeatureApi,
    private val expenseDetailFeatureApi: ExpenseDetailFeatureApi,
    private val expenseDetailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
    private val expenseDetailApproveFeatureApi: ExpenseDetailApproveFeatureApi,
    private val expenseCreateFeatureApi: ExpenseCreateFeatureApi,
    private val expenseFilesFeatureApi: ExpenseFilesFeatureApi,
    private val accountStore: AccountStore,
    private val inAppNotificationService: InAppNotificationService,
    private val expenseSettingsStore: ExpenseSettingsStore,
) : ComponentContext by componentContext, NavigationTabCoordinatable, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {
    //region Initialize: Models
    private val detailInputFlow = MutableSharedFlow<ExpenseDetailFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Both input flows have no replay, one extra buffer slot and DROP_OLDEST, so tryEmit never
     * suspends or fails. If two events arrive before the collector resumes, only the newer one is
     * kept. With no active subscriber, an event is simply lost.
     */
    private val listInputFlow = MutableSharedFlow<ExpenseListFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * It is internal and of the Safe type so that the files screen can pop through the
     * safe(coroutineScope) extension. Every other callback uses the plain Decompose operations on
     * it.
     */
    internal val primaryNavigation = SafeStackNavigation<Screen>()

    /**
     * Configurations are saved and restored with Screen.serializer(), so every Screen field must
     * stay serializable. The key must differ from the modal stack's key within the same
     * ComponentContext.
     */
    private val primaryStack = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = Screen.ReportList,
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    /**
     * The modal stack always keeps Modal.Empty at its root, so popping the last real modal shows
     * nothing above the primary screen.
     */
    private val modalNavigation = StackNavigation<Modal>()

    private val modalStack = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = Modal.Empty,
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createModalChild,
    )
    //endregion

    init {
        // Runs on each stack change, including the initial value when subscribing, so the flags
        // match the active screen from the start.
        primaryStack.subscribe {
            // The when over the sealed Screen class is exhaustive, so adding a Screen subtype
            // fails to compile until its flags are chosen here.
            when (it.active.configuration) {
                // The list passes true for both copy arguments, the scanner passes false for both,
                // and every other screen passes false then true.
                Screen.ReportList -> SystemUiElements.update { copy(true, true) }
                Screen.QrScanner -> SystemUiElements.update { copy(false, false) }
                is Screen.Create -> SystemUiElements.update { copy(false, true) }
                is Screen.Detail -> SystemUiElements.update { copy(false, true) }
                is Screen.Files -> SystemUiElements.update { copy(false, true) }
            }
        }
    }

    @Composable
    override fun Render() {
        // Modal children are composed after primary children, so they draw on top. Modal.Empty
        // renders nothing, which leaves the primary screen visible.
        Box(contentAlignment = Alignment.TopStart) {
            Children(primaryStack) { it.instance.value() }
            Children(modalStack) { it.instance.value() }
        }
    }

    /**
     * dropLast(size - 1) keeps only the root entry of each stack. For example, [ReportList,
     * Detail, Files] of size 3 drops 2 and becomes [ReportList], and [Empty, Filter] becomes
     * [Empty]. Modals are cleared first, before the primary stack.
     */
    override fun stackDropLastWhileRoot() {
        modalNavigation.navigate { it.dropLast(it.size - 1) }
        primaryNavigation.navigate { it.dropLast(it.size - 1) }
    }

    /**
     * pushNew does nothing when an equal configuration is already on top. Because Screen subtypes
     * are data classes or objects, a repeated tap cannot stack the same screen twice.
     */
    @OptIn(ExperimentalDecomposeApi::class)
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider = when (config) {
        // The list sends its results out through callbacks and takes in updates from the detail
        // and filter screens through listInputFlow.
        Screen.ReportList -> with(expenseListFeatureApi) {
            val component = makeComponent(
                componentContext = componentContext,
                onOpenReport = {
                    primaryNavigation.pushNew(Screen.Detail(ExpenseDetailFeatureApi.Mode.Edit(it)))
                },
                input = listInputFlow.asSharedFlow(),
                onCreateReport = {
                    primaryNavigation.pushNew(Screen.Create(ticket = null))
                },
                onOpenQrScanner = {
                    primaryNavigation.pushNew(Screen.QrScanner)
                },
                onOpenFilter = {
                    modalNavigation.pushNew(
                        Modal.Filter(
                            employees = it.employees,
                            conditions = ExpenseFilterFeatureApi.Conditions(
                                checkedStatus = it.conditions.checkedStatus,
                                checkedEmployeesId = it.conditions.checkedEmployeesId,
                            )
                        )
                    )
                }
            )
            UiComposeProvider {
                ExpenseListPrimaryContent(
                    api = this,
                    component = component,
                )()
            }
        }

        is Screen.Detail -> with(expenseDetailFeatureApi) {
            // Opened in Edit mode from the list, or in Create mode once the create screen
            // finishes.
            val mode = config.mode
            // Rights fall back to AccountResponse.Rights.default when the account store has no
            // successful value. Saving or removing a report updates the list through listInputFlow
            // before popping back to it.
            val component = makeComponent(
                componentContext = componentContext,
                mode = mode,
                accountRights = accountStore.valueSuccessOrNull()?.info?.rights ?: AccountResponse.Rights.default,
                settings = expenseSettingsStore.valueSuccessOrDefault,
                expenseSettingsStore = expenseSettingsStore,
                onChange = {
                    listInputFlow.tryEmit(ExpenseListFeatureApi.InputEvent.UpdateOrAppendReport(it))
                    primaryNavigation.pop()
                },
                onRemove = {
                    listInputFlow.tryEmit(ExpenseListFeatureApi.InputEvent.RemoveReport(it))
                    primaryNavigation.pop()
                },
                onClose = { primaryNavigation.pop() },
                onScanTicket = { primaryNavigation.pushNew(Screen.QrScanner) },
                onOpenHistoryOfChanges = { emailOfReportCreator, approves ->
                    modalNavigation.pushNew(
                        Modal.DetailHistory(
                            emailOfCurrentUser = accountStore.valueSuccessOrNull()?.info?.email.orEmpty(),
                            emailOfReportCreator = emailOfReportCreator,
                            approves = approves,
                        )
                    )
                },
                onOpenApprove = {
                    modalNavigation.pushNew(Modal.Approve(it))
                },
                onApproveReportChange = {},
                onOpenAttachedFiles = { reportIsCreated, report ->
                    primaryNavigation.pushNew(
                        Screen.Files(
                            mode = if (reportIsCreated) Mode.Edit else Mode.Create,
                            report = report,
                            files = report.files,
                        )
                    )
                },
                input = detailInputFlow.asSharedFlow(),
                onSendNotification = {
                    inAppNotificationService.send(it)
                }
            )
            UiComposeProvider {
                ExpenseDetailPrimaryContent(
                    api = this,
                    component = component,
                )()
            }
        }

        is Screen.Create -> with(expenseCreateFeatureApi) {
            // The ticket is non-null only when the scanner was opened from the list.
            val component = makeComponent(
                componentContext = componentContext,
                settings = expenseSettingsStore.valueSuccessOrDefault,
                expenseSettingsStore = expenseSettingsStore,
                ticket = config.ticket,
                onCreateReport = { report ->
                    primaryNavigation.pop()
                    primaryNavigation.pushNew(Screen.Detail(ExpenseDetailFeatureApi.Mode.Create(report)))
                },
                onClose = {
                    primaryNavigation.pop()
                }
            )
            UiComposeProvider {
                ExpenseCreatePrimaryContent(
                    api = this,
                    component = component,
                )()
            }
        }

        is Screen.QrScanner -> with(expenseScannerFeatureApi) {
            // The scanned ticket arrives as the lambda receiver. The branch is chosen by the
            // screen just below the scanner: backStack excludes the active entry, so its last
            // element is the screen the scanner was opened from.
            val component = makeComponent(
                context = componentContext,
                onScannedTicket = {
                    val ticket = this
                    when (primaryStack.value.backStack.lastOrNull()?.configuration) {
                        is Screen.Detail -> {
                            // The detail component below the scanner is still in the back stack,
                            // so it can take the ticket through detailInputFlow. The event is
                            // emitted before the pop.
                            detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ScannedTicket(ticket))
                            primaryNavigation.pop()
                        }

                        // Runs the push in pop's completion callback, so [ReportList, QrScanner]
                        // first becomes [ReportList] and then [ReportList, Create(ticket)].
                        Screen.ReportList -> {
                            // After leaving the scanner, open report creation with the scanned ticket
                            primaryNavigation.pop {
                                primaryNavigation.pushNew(Screen.Create(ticket = ticket))
                            }
                        }

                        is Screen.Create,
                        is Screen.QrScanner,
                        null -> {
                            // In these cases the scanned ticket is dropped and the scanner just
                            // closes.
                            primaryNavigation.pop()
                        }

                        is Screen.Files -> throw NotImplementedError()
                    }
                },
                onClose = { primaryNavigation.pop() }
            )
            UiComposeProvider {
                ExpenseScannerPrimaryContent(
                    api = this,
                    component = component,
                )()
            }
        }

        is Screen.Files -> {
            with(expenseFilesFeatureApi) {
                // The edited file list returns to the detail screen through detailInputFlow before
                // the files screen is popped.
                val component = makeComponent(
                    componentContext = componentContext,
                    mode = config.mode,
                    report = config.report,
                    files = config.files,
                    onBackClick = { files ->
                        detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ChangedAttachedFiles(files))
                        primaryNavigation.safe(coroutineScope) { pop() }
                    },
                )
                UiComposeProvider {
                    ExpensesCoordinatorCreatePrimaryChildContent(
                        api = this,
                        component = component,
                    )()
                }
            }
        }
    }

    /**
     * Modal children follow the same pattern as primary ones. Each modal closes itself by popping
     * modalNavigation, which returns to Empty or to an earlier modal.
     */
    internal fun createModalChild(config: Modal, componentContext: ComponentContext): UiComposeProvider = when (config) {
        Modal.Empty -> UiComposeProvider {}
        is Modal.DetailHistory -> with(expenseDetailHistoryFeatureApi) {
            // This factory receives no componentContext; it is given only the emails and approvals
            // captured when the modal was pushed.
            val component = makeComponent(
                emailOfCurrentUser = config.emailOfCurrentUser,
                emailOfReportCreator = config.emailOfReportCreator,
                approves = config.approves,
                onClose = {
                    modalNavigation.pop()
                }
            )
            UiComposeProvider {
                ExpenseDetailHistoryModalContent(
                    api = this,
                    component = component,
                )()
            }

        }

        is Modal.Approve -> with(expenseDetailApproveFeatureApi) {
            // A chosen approval is forwarded to the detail screen through detailInputFlow, then
            // the modal closes.
            val component = makeComponent(
                componentContext = componentContext,
                approvers = config.approvers,
                onSendToApprove = {
                    detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.SendToApprove(it))
                    modalNavigation.pop()
                },
                onClose = { modalNavigation.pop() },
            )
            UiComposeProvider {
                ExpenseDetailApproveModalContent(
                    api = this,
                    component = component,
                )()
            }
        }

        is Modal.Filter -> with(expenseFilterFeatureApi) {
            // Applied conditions are converted back into the list's FilterDependencies.Conditions
            // and sent through listInputFlow. Cancel pops without emitting anything.
            val component = makeComponent(
                componentContext = componentContext,
                employees = config.employees,
                conditions = config.conditions,
                onApply = {
                    listInputFlow.tryEmit(
                        ExpenseListFeatureApi.InputEvent.ApplyFilter(
                            ExpenseListFeatureApi.FilterDependencies.Conditions(
                                checkedStatus = it.checkedStatus,
                                checkedEmployeesId = it.checkedEmployeesId,
                            )
                        )
                    )
                    modalNavigation.pop()
                },
                onCancel = { modalNavigation.pop() }
            )
            UiComposeProvider {
                ExpenseFilterModalContent(
                    api = this,
                    component = component,
                )()
            }
        }
    }

    @Serializable
    internal sealed class Screen {
        @Serializable
        object ReportList : Screen()

        @Serializable
        data class Detail(val mode: ExpenseDetailFeatureApi.Mode) : Screen()

        /**
         * Carries the report and its files in the configuration itself, so the files screen can be
         * rebuilt after a restore without asking the detail screen.
         */
        @Serializable
        data class Files(
            val mode: Mode,
            val report: ExpenseReportPartResponse,
            val files: List<ExpenseReportPartResponse.File>,
        ) : Screen()

        /**
         * A null ticket means the form starts without scanned data.
         */
        @Serializable
        data class Create(val ticket: ExpenseScannerTicketResponse?) : Screen()

        @Serializable
        object QrScanner : Screen()
    }

    /**
     * Modal stack configurations. Empty is the root placeholder and renders an empty provider.
     */
    @Serializable
    internal sealed class Modal {
        @Serializable
        object Empty : Modal()

        /**
         * Holds both the employee choices and the current conditions, so the filter opens with the
         * list's present selection.
         */
        @Serializable
        data class Filter(
            val employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
            val conditions: ExpenseFilterFeatureApi.Conditions,
        ) : Modal()

        /**
         * Both emails and the approval list are fixed when the modal is pushed from the detail
         * screen. They are not read from the stores again while it is open.
         */
        @Serializable
        data class DetailHistory(
            val emailOfCurrentUser: String,
            val emailOfReportCreator: String,
            val approves: List<ExpenseReportApprovePartResponse>,
        ) : Modal()

        @Serializable
        data class Approve(val approvers: ExpenseReportApprovers) : Modal()
    }
}
