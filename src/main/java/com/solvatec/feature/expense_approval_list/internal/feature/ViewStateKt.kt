/*
 * Maps State to ViewState for rendering. The loading and refreshing flags follow whether each
 * operation is still preparing, and a null refresh counts as not refreshing. Each report becomes a
 * card keyed by its expenseReportId, the same id that OpenReport looks up.
 */
@file:JvmName("ViewStateKt")

package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.expense_approval_list.R

import io.github.quarito.keemun.core.StateTransform

import stg.datetime.calendar.dateStringify
import stg.presentation.business.DisplayElement
import stg.presentation.resource.ResourceManager

internal fun expenseReportStateTransform(resourceManager: ResourceManager): StateTransform<State, ViewState> =
    StateTransform {
        ViewState(
            isLoadingVisible = it.reportOperation.isPreparing,
            isRefreshingVisible = it.refreshOperation?.isPreparing ?: false,
            content = it.reports.map {
                DisplayElement(
                    it.convertToViewStateCard(resourceManager),
                    it.expenseReportId
                )
            }
        )
    }

/**
 * Every card gets the same fixed title. The descriptor uses only the first message's name and the
 * date uses eventDate, each falling back to an empty string when absent.
 */
private fun ExpenseReportApprovePartResponse.convertToViewStateCard(resourceManager: ResourceManager): ViewState.Card {
    return ViewState.Card(
        title = resourceManager.string(R.string.expense_approval_list_report),
        descriptor = resourceManager.string(R.string.expense_approval_list_report_on_approval, messages.firstOrNull()?.name.orEmpty()),
        dateOfCreate = resourceManager.string(R.string.expense_approval_list_date_of_create, eventDate?.dateStringify().orEmpty())
    )
}
