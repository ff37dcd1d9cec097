/*
 * Holds the expense filter's selections: checked statuses, checked employee ids and the employee
 * search text, which the external updater changes.
 */
package com.solvatec.feature.expense_filter.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Data.Employee
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Status

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

import stg.std.types.Identifiable

/**
 * Statuses and employees are transient, so a restored state falls back to allStatuses() and an
 * empty employee set.
 */
@Serializable
internal data class State(
    @Transient val statuses: Set<Status> = allStatuses(),
    val checkedStatus: Set<Status>,
    @Transient val employees: Set<Identifiable<Employee>> = emptySet(),
    val checkedEmployeesId: Set<String>,
    val employeeSearchQuery: String,
)
