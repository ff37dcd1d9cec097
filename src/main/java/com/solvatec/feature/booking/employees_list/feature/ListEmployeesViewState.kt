/*
 * Holds what the employees list screen renders: the slots, the other slots split off in transfer
 * mode, the invalid employees, and the saving, read-only and deleting flags.
 */
package com.solvatec.feature.booking.employees_list.feature

data class ListEmployeesViewState(
    val employees: List<Completable<Employee>>,
    val saving: Boolean,
    val otherEmployees: List<Completable<Employee>>?,
    val notFilledEmployees: List<Employee>,
    val isReadOnly: Boolean,
    val isDeleting: Boolean,
) {

    data class Employee(
        val id: Long,
        val fio: String,
        val valid: Boolean,
    )
}
