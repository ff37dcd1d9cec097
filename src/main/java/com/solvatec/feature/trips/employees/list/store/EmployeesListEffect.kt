/*
 * Effects the employees list store asks its handler to run: loading or re-requesting one trip's
 * details by id, observing the details store, sending an output event, and logging analytics.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics

internal sealed class EmployeesListEffect {
    data class FetchDetails(val id: Long) : EmployeesListEffect()
    data class RefreshDetails(val id: Long) : EmployeesListEffect()
    data class ObserveDetailsStore(val id: Long) : EmployeesListEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.EmployeesList.EmployeesListOutputEvent) : EmployeesListEffect()
    data class SendAnalytic(val event: TripsAnalytics) : EmployeesListEffect()
}
