/*
 * Receives a new and an old EmployeesCoordinator screen stack; the body only reads both sizes and
 * has no other effect.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

class PrimaryChildPop66Callback : Function2<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>, Unit> {
    override fun invoke(
        newStack: List<EmployeesCoordinator.Screen>,
        oldStack: List<EmployeesCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
    }
}
