package com.solvatec.presentation.coordinators.home.profile.employees

// Drops the top screen, but never the last remaining one.
object EmployeesCoordinatorPopTransform61 : (List<EmployeesCoordinator.Screen>) -> List<EmployeesCoordinator.Screen> {
    /**
     * [A, B] becomes [A]; [A] stays [A]; an empty stack comes back unchanged.
     */
    override fun invoke(stack: List<EmployeesCoordinator.Screen>): List<EmployeesCoordinator.Screen> =
        stack.dropLast(1).takeIf { it.isNotEmpty() } ?: stack
}
