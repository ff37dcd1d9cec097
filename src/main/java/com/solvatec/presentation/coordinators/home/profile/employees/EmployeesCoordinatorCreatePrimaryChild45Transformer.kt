package com.solvatec.presentation.coordinators.home.profile.employees

/**
 * Three screens become two; a single or empty stack returns unchanged.
 */
internal object EmployeesCoordinatorCreatePrimaryChild45Transformer {
    // Drops the top screen, but never the last remaining one.
    operator fun invoke(
        stack: List<EmployeesCoordinator.Screen>,
    ): List<EmployeesCoordinator.Screen> = stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
