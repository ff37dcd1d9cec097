/*
 * Takes a new and an old screen stack, uses neither, and does nothing when invoked.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

class PushNewCallback14 : (List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<EmployeesCoordinator.Screen>,
        oldStack: List<EmployeesCoordinator.Screen>
    ) {
    }
}
