package com.solvatec.feature.employees.details.store

import com.solvatec.core.network.specs.employees.requests.EmployeeDetailsRequest
import com.solvatec.feature.employees.common.EmployeesAnalytics

/**
 * Sealed, so a `when` expression over an effect must cover every subclass; adding a new effect
 * makes each such `when` fail to compile until it is handled.
 */
internal sealed class EmployeeDetailsEffect {
    /**
     * The force-update and observe effects carry no data, so each is a single shared instance.
     */
    data object ForceUpdateAccount : EmployeeDetailsEffect()

    data object ForceUpdateAccountProjects : EmployeeDetailsEffect()

    data object ForceUpdateAccountCompanies : EmployeeDetailsEffect()

    data object ForceUpdateEnums : EmployeeDetailsEffect()

    data object ObserveAccount : EmployeeDetailsEffect()

    data object ObserveAccountProjects : EmployeeDetailsEffect()

    data object ObserveAccountCompanies : EmployeeDetailsEffect()

    data object ObserveEnums : EmployeeDetailsEffect()

    data class FetchTravelPolicy(
        val employeeId: Long,
    ) : EmployeeDetailsEffect()

    data class FetchDetails(
        val id: Long,
    ) : EmployeeDetailsEffect()

    data class OnComplete(
        val employeeDetailsBody: EmployeeDetailsRequest,
        val employeeTags: List<Long>,
        val travelPolicyId: String,
        val disableServiceAccess: Boolean,
    ) : EmployeeDetailsEffect()

    data class OnSaveAndQuit(
        val newEmployee: Boolean,
    ) : EmployeeDetailsEffect()

    data class SendOutputEvent(
        val event: EmployeeDetailsOutputEvent,
    ) : EmployeeDetailsEffect()

    data object ObserveInputEvent : EmployeeDetailsEffect()

    data class SendAnalytics(
        val event: EmployeesAnalytics.EmployeeDetails,
    ) : EmployeeDetailsEffect()
}
