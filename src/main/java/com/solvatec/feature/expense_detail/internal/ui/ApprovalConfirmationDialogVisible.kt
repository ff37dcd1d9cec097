/*
 * Lists whether the approval confirmation dialog shows, and in which mode.
 */
package com.solvatec.feature.expense_detail.internal.ui

internal enum class ApprovalConfirmationDialogVisible {
    VISIBLE_APPROVE_MODE,
    VISIBLE_DECLINED_MODE,
    INVISIBLE
}
