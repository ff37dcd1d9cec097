/*
 * Builds the feature's public API as an anonymous object. The object captures the network service,
 * resource manager, content resolver and Android context once, so each later makeComponent call
 * needs only per-screen arguments. makeComponent wraps a new internal Component, and Render
 * unwraps that same wrapper and draws FeatureUi inside the app theme.
 */
@file:JvmName("ExpenseFilesFeatureApiKt")

package com.solvatec.expense_files

import android.content.ContentResolver
import android.content.Context
import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.expense_files.internal.FeatureUi
import com.solvatec.expense_files.internal.feature.Mode
import stg.presentation.resource.ResourceManager

internal fun createExpenseFilesFeatureApi(
    networkService: NetworkService,
    resourceManager: ResourceManager,
    contentResolver: ContentResolver,
    context: Context,
): ExpenseFilesFeatureApi {
    return object : ExpenseFilesFeatureApi {
        override fun makeComponent(
            componentContext: ComponentContext,
            mode: Mode,
            report: ExpenseReportPartResponse,
            files: List<ExpenseReportPartResponse.File>,
            onBackClick: (files: List<ExpenseReportPartResponse.File>) -> Unit,
        ): ExpenseFilesFeatureApi.Component {
            // Arguments are passed by position, in the internal constructor's order: context and
            // mode come before componentContext.
            return ExpenseFilesFeatureApi.Component(
                com.solvatec.expense_files.internal.Component(context, mode,componentContext, resourceManager, networkService, contentResolver, report, files, onBackClick)
            )
        }

        @Composable
        override fun Render(component: ExpenseFilesFeatureApi.Component) = SolvatecTheme {
            FeatureUi(component = component.value)
        }
    }
}
