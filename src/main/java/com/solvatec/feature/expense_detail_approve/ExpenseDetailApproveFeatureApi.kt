/*
 * Public entry point for the approval feature: makeComponent builds an opaque Component from the
 * approvers and two callbacks, and Render draws a Component made that way.
 */
package com.solvatec.feature.expense_detail_approve

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail_approve.internal.Component as InternalComponent

interface ExpenseDetailApproveFeatureApi {

    /**
     * The constructor and value are internal, so callers outside this module can only hand the
     * Component back to Render.
     */
    class Component internal constructor(internal val value: InternalComponent)

    fun makeComponent(
        componentContext: ComponentContext,
        approvers: ExpenseReportApprovers,
        onSendToApprove: (ExpenseReportApproveBody) -> Unit,
        onClose: () -> Unit
    ): Component

    @Composable
    fun Render(component: Component)
}
