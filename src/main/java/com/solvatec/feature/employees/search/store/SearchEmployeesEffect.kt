package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.employees.types.StatusInt
import com.solvatec.feature.employees.common.EmployeesAnalytics

internal sealed class SearchEmployeesEffect {
    data object ObserveInputEvent : SearchEmployeesEffect()
    data object ObserveEmployees : SearchEmployeesEffect()
    data object ObserveAccountRights : SearchEmployeesEffect()
    /**
     * As a data class, two fetches with the same query, page and status compare equal.
     */
    data class FetchEmployees(
        val query: String,
        val page: Int,
        val status: StatusInt?,
    ) : SearchEmployeesEffect()
    data class SendOutputEvent(val event: SearchEmployeesOutputEvent) : SearchEmployeesEffect()
    data class SendAnalytics(val event: EmployeesAnalytics.Employees) : SearchEmployeesEffect()
}
