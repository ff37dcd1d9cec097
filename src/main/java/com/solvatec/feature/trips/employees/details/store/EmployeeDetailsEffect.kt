package com.solvatec.feature.trips.employees.details.store

import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Being sealed, a when over these effects is exhaustive without an else branch.
 */
sealed class EmployeeDetailsEffect {
    data class FetchDetails(val id: Long) : EmployeeDetailsEffect()
    data class RefreshDetails(val id: Long) : EmployeeDetailsEffect()
    data class ObserveDetailsStore(val id: Long) : EmployeeDetailsEffect()
    /**
     * Needs no id, so one shared instance serves.
     */
    data object UpdateCompanies : EmployeeDetailsEffect()
    data object RefreshProjects : EmployeeDetailsEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.EmployeesDetails.EmployeeDetailsOutputEvent) :
        EmployeeDetailsEffect()
}
