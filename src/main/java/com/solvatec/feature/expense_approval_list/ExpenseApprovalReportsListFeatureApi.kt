/*
 * Defines the feature's public contract: callers build a Component from a ComponentContext, two
 * callbacks and a flow of input events, then hand that Component back to Render to draw it.
 */
package com.solvatec.feature.expense_approval_list

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import kotlinx.coroutines.flow.Flow

interface ExpenseApprovalReportsListFeatureApi {

    @Composable
    fun Render(component: Component)

    @Throws(InterruptedException::class)
    fun makeComponent(
        componentContext: ComponentContext,
        onOpenReport: (approvalId: String, reportId: Long) -> Unit,
        onClose: () -> Unit,
        input: Flow<InputEvent>
    ): Component

    /**
     * The internal constructor and property mean only this module can create or unwrap the handle.
     */
    class Component internal constructor(internal val value: com.solvatec.feature.expense_approval_list.internal.Component)

    sealed class InputEvent {
        object RefreshContent : InputEvent()
    }
}
