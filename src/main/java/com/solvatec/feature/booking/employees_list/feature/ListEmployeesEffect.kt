/*
 * Effects the store can ask for: delete an employee, observe the booking store or feature flags,
 * or emit an output event.
 */
package com.solvatec.feature.booking.employees_list.feature

sealed class ListEmployeesEffect {
    data class DeleteEmployee(
        val employeeId: Long,
        val itemsId: List<Int>
    ) : ListEmployeesEffect()

    object ObserveBookingStore : ListEmployeesEffect()

    data object ObserveFeatureFlags : ListEmployeesEffect()

    data class SendOutputEvent(val event: ListEmployeesOutputEvent) : ListEmployeesEffect()
}
