/*
 * Removes the last screen when more than one is present, otherwise returns the same stack; for
 * example [A, B, C] becomes [A, B].
 */
package com.solvatec.presentation.coordinators.home.profile.employees

object PrimaryChildPop69Transform : Function1<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>> {
    override fun invoke(
        stack: List<EmployeesCoordinator.Screen>,
    ): List<EmployeesCoordinator.Screen> = stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
