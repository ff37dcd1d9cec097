/*
 * Stack observer that, on each call, emits an ApplyContacts event carrying the captured phone
 * number and email into the coordinator's employeeDetailsInputEvents.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.solvatec.feature.employees.details.store.EmployeeDetailsInputEvent

private class Lambda28ApplyContacts(
    private val phoneNumber: String,
    private val email: String,
    private val coordinator: EmployeesCoordinator,
) : (List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>) -> Unit {
    
    override fun invoke(newStack: List<EmployeesCoordinator.Screen>, oldStack: List<EmployeesCoordinator.Screen>) {
        newStack.size
        oldStack.size
        // The Boolean that tryEmit returns is discarded.
        coordinator.employeeDetailsInputEvents.tryEmit(EmployeeDetailsInputEvent.ApplyContacts(
            phoneNumber = phoneNumber,
            email = email,
        ))
    }
}
