/*
 * Public entry point for the expense detail feature. createExpenseDetailFeatureApi returns an
 * object that builds the internal Component and renders it inside the app theme. The shared
 * services are captured once in that object, and each makeComponent call adds screen-specific
 * arguments. Because Component's constructor is internal, callers must obtain one from
 * makeComponent before calling Render. Mode decides which report the screen works on. InputEvent
 * values on the input flow carry results from the host, such as scanned tickets, attached files
 * and approval bodies, into a running component, while outgoing actions leave through the callback
 * parameters.
 */
package com.solvatec.feature.expense_detail

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail.internal.ui.Ui
import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * Every component created by the returned object shares these service instances; only the
 * per-screen values differ between makeComponent calls.
 */
fun createExpenseDetailFeatureApi(
    networkService: NetworkService,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    inAppNotificationService: InAppNotificationService,
): ExpenseDetailFeatureApi = object : ExpenseDetailFeatureApi {
    // Arguments reach the internal Component positionally and in a different order from this
    // signature, for example onOpenHistoryOfChanges is passed before onScanTicket. Any reordering
    // must keep each argument matched to the parameter of the same meaning.
    override fun makeComponent(
        componentContext: ComponentContext,
        mode: ExpenseDetailFeatureApi.Mode,
        accountRights: AccountResponse.Rights,
        settings: ExpenseSettingsResponse,
        expenseSettingsStore: ExpenseSettingsStore,
        onChange: (ExpenseReportPartResponse) -> Unit,
        onRemove: (ExpenseReportPartResponse) -> Unit,
        onClose: () -> Unit,
        onScanTicket: () -> Unit,
        onOpenHistoryOfChanges: (emailOfCreator: String, approves: List<ExpenseReportApprovePartResponse>) -> Unit,
        onOpenApprove: (ExpenseReportApprovers) -> Unit,
        onApproveReportChange: () -> Unit,
        onOpenAttachedFiles: (reportIsCreated: Boolean, report: ExpenseReportPartResponse) -> Unit,
        input: Flow<ExpenseDetailFeatureApi.InputEvent>,
        onSendNotification: (message: InAppNotificationService.Message) -> Unit,
    ): ExpenseDetailFeatureApi.Component = ExpenseDetailFeatureApi.Component(
        com.solvatec.feature.expense_detail.internal.Component(
            componentContext,
            networkService,
            featureTogglingService,
            analyticsService,
            accountRights,
            settings,
            resourceManager,
            expenseSettingsStore,
            mode,
            inAppNotificationService,
            input,
            onChange,
            onRemove,
            onClose,
            onOpenHistoryOfChanges,
            onScanTicket,
            onOpenApprove,
            onApproveReportChange,
            onOpenAttachedFiles,
            onSendNotification,
        )
    )

    // The theme wrapper lets a host render this feature without supplying SolvatecTheme itself.
    @Composable
    override fun Render(
        component: ExpenseDetailFeatureApi.Component,
    ) {
        SolvatecTheme {
            // Unwraps the internal component that makeComponent stored in the public handle.
            Ui(component.value)
        }
    }
}

interface ExpenseDetailFeatureApi {

    @Composable
    fun Render(component: Component)

    fun makeComponent(
        componentContext: ComponentContext,
        mode: Mode,
        accountRights: AccountResponse.Rights,
        settings: ExpenseSettingsResponse,
        expenseSettingsStore: ExpenseSettingsStore,
        onChange: (ExpenseReportPartResponse) -> Unit,
        onRemove: (ExpenseReportPartResponse) -> Unit,
        onClose: () -> Unit,
        onScanTicket: () -> Unit,
        onOpenHistoryOfChanges: (
            emailOfCreator: String,
            approves: List<ExpenseReportApprovePartResponse>,
        ) -> Unit,
        onOpenApprove: (ExpenseReportApprovers) -> Unit,
        onApproveReportChange: () -> Unit,
        onOpenAttachedFiles: (reportIsCreated: Boolean, report: ExpenseReportPartResponse) -> Unit,
        input: Flow<InputEvent>,
        onSendNotification: (InAppNotificationService.Message) -> Unit
    ): Component

    /**
     * The internal constructor and internal value hide the internal component from other modules,
     * so outside code can only pass this handle from makeComponent to Render.
     */
    class Component internal constructor(
        internal val value: com.solvatec.feature.expense_detail.internal.Component
    )

    @Serializable
    sealed class Mode {
        @Serializable
        data class Create(
            val report: ExpenseReportPartResponse
        ) : Mode()

        @Serializable
        data class View(
            val report: ExpenseReportPartResponse
        ) : Mode()

        @Serializable
        data class Edit(
            val report: ExpenseReportPartResponse
        ) : Mode()

        /**
         * Unlike Create, View and Edit, which each carry a full report, Approval identifies its
         * target only by approval id and report id.
         */
        @Serializable
        data class Approval(
            val approvalId: String,
            val reportId: String
        ) : Mode()
    }

    sealed class InputEvent {
        data class ChangedAttachedFiles(
            val value: List<ExpenseReportPartResponse.File>
        ): InputEvent()

        data class ScannedTicket(
            val value: ExpenseScannerTicketResponse
        ) : InputEvent()

        data class SendToApprove(
            val value: ExpenseReportApproveBody
        ) : InputEvent()
    }
}
