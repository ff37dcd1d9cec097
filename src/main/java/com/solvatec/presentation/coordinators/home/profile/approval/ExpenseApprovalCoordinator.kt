/*
 * Runs the approval flow for one expense report, using two Decompose child stacks in one
 * component. The primary stack holds full screens: the report detail in approval mode, a QR ticket
 * scanner and the attached-files editor. The modal stack holds either nothing or the
 * change-history sheet, and it is drawn over the primary stack. The scanner and files screens send
 * their results to the detail screen through detailInputFlow and then pop themselves. The host is
 * reached only through the Params callbacks, and a subscription in init turns system-bar padding
 * off while the scanner is shown.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.store.valueSuccessOrNull
import com.solvatec.expense_files.ExpenseFilesFeatureApi
import com.solvatec.expense_files.internal.feature.Mode
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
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
import stg.design.components.wrappers.SystemUiElements
import stg.design.sw.theme.SolvatecTheme
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * Both delegates wrap the same componentContext, so childStack and any coroutine scope share one
 * lifecycle and state keeper.
 */
class ExpenseApprovalCoordinator(
    componentContext: ComponentContext,
    private val params: Params,
    private val expenseScannerFeatureApi: ExpenseScannerFeatureApi,
    private val expenseDetailFeatureApi: ExpenseDetailFeatureApi,
    private val expenseDetailHistoryFeatureApi: ExpenseDetailHistoryFeatureApi,
    private val expenseFilesFeatureApi: ExpenseFilesFeatureApi,
    private val accountStore: AccountStore,
    private val inAppNotificationService: InAppNotificationService,
    private val expenseSettingsStore: ExpenseSettingsStore,
) : NavigationCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * There is no replay and one extra slot that drops the oldest value, so tryEmit never suspends
     * or fails. An event reaches the detail screen only if it is collecting when the event is
     * emitted, and only the newest unconsumed event is kept.
     */
    private val detailInputFlow = MutableSharedFlow<ExpenseDetailFeatureApi.InputEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val primaryNavigation: StackNavigation<Screen> = SafeStackNavigation()
    /**
     * The stack starts on the report given in Params. Its key must differ from "ModalRouter",
     * because two child stacks in one context are told apart by key.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> =
        childStack(
            source = primaryNavigation,
            serializer = Screen.serializer(),
            initialConfiguration = Screen.ExpenseReport(
                approvalId = params.approvalId,
                reportId = params.expenseReportId,
            ),
            key = "PrimaryRouter",
            handleBackButton = true,
            childFactory = ::createPrimaryChild,
        )

    private val modalNavigation: StackNavigation<Modal> = SafeStackNavigation()
    /**
     * The stack starts at Empty and never becomes empty; closing history pops back to Empty. A
     * stack with one entry has nothing to pop, so it does not take the back press.
     */
    private val modalStack: Value<ChildStack<Modal, UiComposeProvider>> =
        childStack(
            source = modalNavigation,
            serializer = Modal.serializer(),
            initialConfiguration = Modal.Empty,
            key = "ModalRouter",
            handleBackButton = true,
            childFactory = ::createModalChild,
        )

    /**
     * The modal Children come second in the Box, so the history sheet draws over the primary
     * screen; Empty draws nothing, which leaves the primary screen visible.
     */
    @Composable
    override fun Render() {
        SolvatecTheme {
            Box(
                contentAlignment = Alignment.TopStart,
            ) {
                Children(
                    stack = primaryStack,
                ) {
                    it.instance.value()
                }
                Children(
                    stack = modalStack,
                ) {
                    it.instance.value()
                }
            }
        }
    }

    init {
        // Value.subscribe also calls back at once with the current stack, so padding is right from
        // the start. The when has no else, so a new Screen type must be added here before the code
        // compiles.
        primaryStack.subscribe {
            val isNormal = when (it.active.configuration) {
                is Screen.ExpenseReport,
                is Screen.ExpenseReportFiles -> true
                Screen.QrScanner -> false
            }
            SystemUiElements.update {
                copy(systemBarsPaddingEnabled = isNormal)
            }
        }
    }

    /**
     * Each branch builds a feature component on this child's own context and wraps that feature's
     * Render in a UiComposeProvider.
     */
    internal fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider {
        return when (config) {
            is Screen.ExpenseReport -> {
                val mode = ExpenseDetailFeatureApi.Mode.Approval(
                    approvalId = config.approvalId,
                    reportId = config.reportId,
                )
                // The rights are read once, when the child is created; if the account store holds
                // no success value, the default rights are used.
                val rights = accountStore.valueSuccessOrNull()?.info?.rights
                    ?: AccountResponse.Rights.default
                val component = expenseDetailFeatureApi.makeComponent(
                    componentContext = componentContext,
                    mode = mode,
                    accountRights = rights,
                    settings = expenseSettingsStore.valueSuccessOrDefault,
                    expenseSettingsStore = expenseSettingsStore,
                    onChange = {
                        params.onChangeReport()
                        primaryNavigation.pop()
                    },
                    onRemove = {
                        params.onChangeReport()
                        primaryNavigation.pop()
                    },
                    onClose = params.onBackClick,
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
                    onOpenApprove = { primaryNavigation.pop() },
                    onApproveReportChange = {
                        params.onChangeReport()
                        params.onBackClick()
                    },
                    onOpenAttachedFiles = { reportIsCreated, report ->
                        primaryNavigation.pushNew(
                            Screen.ExpenseReportFiles(
                                mode = if (reportIsCreated)
                                    Mode.Edit
                                else
                                    Mode.Create,
                                report = report,
                                files = report.files,
                            )
                        )
                    },
                    input = detailInputFlow.asSharedFlow(),
                    onSendNotification = { inAppNotificationService.send(it) },
                )
                UiComposeProvider {
                    expenseDetailFeatureApi.Render(
                        component = component,
                    )
                }
            }
            is Screen.QrScanner -> {
                val component = expenseScannerFeatureApi.makeComponent(
                    context = componentContext,
                    onClose = { primaryNavigation.pop() },
                    onScannedTicket = {
                        detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ScannedTicket(this))
                        primaryNavigation.pop()
                    },
                )
                UiComposeProvider {
                    expenseScannerFeatureApi.Render(
                        component = component,
                    )
                }
            }
            is Screen.ExpenseReportFiles -> {
                val component = expenseFilesFeatureApi.makeComponent(
                    componentContext = componentContext,
                    mode = config.mode,
                    report = config.report,
                    files = config.files,
                    onBackClick = {
                        detailInputFlow.tryEmit(ExpenseDetailFeatureApi.InputEvent.ChangedAttachedFiles(it))
                        primaryNavigation.pop()
                    }
                )
                UiComposeProvider {
                    expenseFilesFeatureApi.Render(
                        component = component,
                    )
                }
            }
        }
    }

    internal fun createModalChild(config: Modal, componentContext: ComponentContext): UiComposeProvider {
        return when (config) {
            is Modal.DetailHistory -> {
                // This component takes no componentContext; it is built only from the config
                // values and a close callback that pops back to Empty.
                val component = expenseDetailHistoryFeatureApi.makeComponent(
                    emailOfCurrentUser = config.emailOfCurrentUser,
                    emailOfReportCreator = config.emailOfReportCreator,
                    approves = config.approves,
                    onClose = { modalNavigation.pop() },
                )
                UiComposeProvider {
                    expenseDetailHistoryFeatureApi.Render(
                        component = component,
                    )
                }
            }
            Modal.Empty -> UiComposeProvider { }
        }
    }

    /**
     * The configs are serializable so that childStack can save and restore the stack through
     * Screen.serializer(). ExpenseReportFiles therefore stores the whole report and file list in
     * saved state.
     */
    @Serializable
    internal sealed class Screen {
        @Serializable
        data class ExpenseReport(
            val approvalId: String,
            val reportId: String,
        ) : Screen()

        @Serializable
        data object QrScanner : Screen()

        @Serializable
        data class ExpenseReportFiles(
            val mode: Mode,
            val report: ExpenseReportPartResponse,
            val files: List<ExpenseReportPartResponse.File>,
        ) : Screen()
    }

    /**
     * Empty is the resting config of the modal stack, and DetailHistory carries everything the
     * history sheet needs, so restoring it needs no store lookup.
     */
    @Serializable
    internal sealed class Modal {
        @Serializable
        data object Empty : Modal()

        @Serializable
        data class DetailHistory(
            val emailOfCurrentUser: String,
            val emailOfReportCreator: String,
            val approves: List<ExpenseReportApprovePartResponse>,
        ) : Modal()
    }

    /**
     * approvalId and expenseReportId only seed the first screen. onChangeReport runs after a
     * change, a removal or an approval change, and in each case before the screen pops or
     * onBackClick is called.
     */
    data class Params(
        val approvalId: String,
        val expenseReportId: String,
        val onBackClick: () -> Unit,
        val onChangeReport: () -> Unit,
    )
}
