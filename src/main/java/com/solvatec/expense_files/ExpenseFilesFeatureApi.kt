/*
 * Public entry point of the expense files feature. Callers build an opaque Component from a
 * report, its files and a mode, then hand it back to Render to draw it.
 */
package com.solvatec.expense_files

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.expense_files.internal.feature.Mode

interface ExpenseFilesFeatureApi {
    @Composable
    fun Render(component: Component)

    fun makeComponent(
        componentContext: ComponentContext,
        mode: Mode,
        report: ExpenseReportPartResponse,
        files: List<ExpenseReportPartResponse.File>,
        onBackClick: (files: List<ExpenseReportPartResponse.File>) -> Unit,
    ): Component

    /**
     * Outside modules can hold this wrapper but cannot build or unwrap it, because its constructor
     * and value are internal.
     */
    class Component internal constructor(internal val value: com.solvatec.expense_files.internal.Component)
}
