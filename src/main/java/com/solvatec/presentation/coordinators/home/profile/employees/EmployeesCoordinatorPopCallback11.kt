/*
 * Accepts a new and an old screen stack and ignores both, so invoking it has no effect.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

class EmployeesCoordinatorPopCallback11 : (List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<EmployeesCoordinator.Screen>,
        oldStack: List<EmployeesCoordinator.Screen>
    ) {
    }
}
