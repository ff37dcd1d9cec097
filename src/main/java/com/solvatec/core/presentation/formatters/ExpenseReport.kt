/*
 * Maps expense report statuses and approval resolutions from network responses to localized labels
 * and theme colors. Each function is an exhaustive when over one enum with no else branch, so
 * adding an enum constant stops compilation until it is mapped here. Labels are resolved through
 * the ResourceManager passed in by the caller, and colors come from the SolvatecTheme palettes.
 */
package com.solvatec.core.presentation.formatters

import androidx.compose.ui.graphics.Color
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.approveStatusColors
import com.solvatec.core.design_system.common.expenseReportStatusColors
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.R
import stg.presentation.resource.ResourceManager

/**
 * Chooses a string resource for each of the seven report statuses and resolves it only after the
 * when has finished.
 */
fun ExpenseReportPartResponse.Status.convertToReadableFormat(resourceManager: ResourceManager): String {
    val stringRes = when (this) {
        ExpenseReportPartResponse.Status.CREATED -> R.string.expense_report_status_create
        ExpenseReportPartResponse.Status.WAITING_SEND_TO_1C -> R.string.expense_report_status_waiting_send_to_1C
        ExpenseReportPartResponse.Status.SEND_TO_1C -> R.string.expense_report_status_send_to_1C
        ExpenseReportPartResponse.Status.ERROR_SEND_TO_1C -> R.string.expense_report_status_error_send_to_1C
        ExpenseReportPartResponse.Status.WAITING_APPROVE -> R.string.expense_report_status_waiting_approve
        ExpenseReportPartResponse.Status.APPROVED -> R.string.expense_report_status_approved
        ExpenseReportPartResponse.Status.DECLINED -> R.string.expense_report_status_declined
    }

    // The returned text is whatever the ResourceManager yields for the chosen resource id, so the
    // wording depends on the active resources.
    return resourceManager.string(stringRes)
}

/**
 * Uses the same seven cases as the label mapping, so a status's color and its text always come
 * from the same branch choice.
 */
fun ExpenseReportPartResponse.Status.convertToColor(): Color {
    return when (this) {
        ExpenseReportPartResponse.Status.CREATED -> SolvatecTheme.expenseReportStatusColors.create
        ExpenseReportPartResponse.Status.WAITING_SEND_TO_1C -> SolvatecTheme.expenseReportStatusColors.waitingSendTo1C
        ExpenseReportPartResponse.Status.SEND_TO_1C -> SolvatecTheme.expenseReportStatusColors.sendTo1C
        ExpenseReportPartResponse.Status.ERROR_SEND_TO_1C -> SolvatecTheme.expenseReportStatusColors.errorSendTo1C
        ExpenseReportPartResponse.Status.WAITING_APPROVE -> SolvatecTheme.expenseReportStatusColors.waitingApprove
        ExpenseReportPartResponse.Status.APPROVED -> SolvatecTheme.expenseReportStatusColors.approved
        ExpenseReportPartResponse.Status.DECLINED -> SolvatecTheme.expenseReportStatusColors.declined
    }
}

/**
 * An approver's resolution collapses into three labels: waiting, approved and declined.
 */
fun ExpenseReportApprovePartResponse.Resolution.convertToReadableFormat(resourceManager: ResourceManager): String {
    val stringRes = when (this) {
        ExpenseReportApprovePartResponse.Resolution.WAITING_APPROVE -> R.string.expense_report_approve_resolution_waiting_approve
        // AUTO_APPROVED shares the APPROVED label, so the UI does not show whether approval was
        // manual or automatic.
        ExpenseReportApprovePartResponse.Resolution.APPROVED, ExpenseReportApprovePartResponse.Resolution.AUTO_APPROVED -> R.string.expense_report_approve_resolution_approved
        ExpenseReportApprovePartResponse.Resolution.DECLINED, ExpenseReportApprovePartResponse.Resolution.AUTO_DECLINED -> R.string.expense_report_approve_resolution_declined
    }

    return resourceManager.string(stringRes)
}

/**
 * Uses approveStatusColors rather than the report palette, and groups the automatic resolutions
 * with the manual ones exactly as the label mapping does.
 */
fun ExpenseReportApprovePartResponse.Resolution.convertToColor(): Color {
    return when (this) {
        ExpenseReportApprovePartResponse.Resolution.WAITING_APPROVE -> SolvatecTheme.approveStatusColors.waitingApprove
        ExpenseReportApprovePartResponse.Resolution.APPROVED, ExpenseReportApprovePartResponse.Resolution.AUTO_APPROVED -> SolvatecTheme.approveStatusColors.approved
        ExpenseReportApprovePartResponse.Resolution.DECLINED, ExpenseReportApprovePartResponse.Resolution.AUTO_DECLINED -> SolvatecTheme.approveStatusColors.declined
    }
}
