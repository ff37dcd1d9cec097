/*
 * Describes what the filter screen renders: checkable status and employee rows, badge count texts,
 * the search text and flags for the clear-all actions.
 */
package com.solvatec.feature.expense_filter.internal.feature

import androidx.compose.ui.text.AnnotatedString

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Data.Employee
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Status

import stg.presentation.business.Checkable
import stg.presentation.business.DisplayElement
import stg.std.types.Identifiable

/**
 * Employee rows carry AnnotatedString labels, while status rows use plain String, and both badge
 * count texts may be null.
 */
internal data class ViewState(
    val statuses: List<Checkable<DisplayElement<String, Status>>>,
    val statusesBadgeCountText: String?,
    val employees: List<Checkable<DisplayElement<AnnotatedString, Identifiable<Employee>>>>,
    val employeeSearchQuery: String,
    val employeesBadgeCountText: String?,
    val isUncheckedAllStatusesAvailable: Boolean,
    val isUncheckedAllEmployeesAvailable: Boolean,
)
