/*
 * Public entry point of the expense scanner feature: callers build an opaque Component with close
 * and scanned-ticket callbacks, then hand it back to Render.
 */
package com.solvatec.feature.expense_scanner

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse

interface ExpenseScannerFeatureApi {

    fun makeComponent(
        context: ComponentContext,
        onClose: () -> Unit,
        onScannedTicket: ExpenseScannerTicketResponse.() -> Unit,
    ): Component

    @Composable
    fun Render(component: Component)

    /**
     * Wraps the internal component so callers can only pass it back to Render.
     */
    class Component internal constructor(
        internal val value: com.solvatec.feature.expense_scanner.internal.Component,
    )
}
