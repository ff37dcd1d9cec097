package com.solvatec.presentation.coordinators.home.profile.employees

// Pushes the configuration unless it is already on top of the stack.
class PushNewTransform13(private val configuration: EmployeesCoordinator.Screen) : (List<EmployeesCoordinator.Screen>) -> List<EmployeesCoordinator.Screen> {
    /**
     * Needs a non-empty stack because last() throws otherwise; pushing B onto [A, B] keeps [A, B].
     */
    override fun invoke(stack: List<EmployeesCoordinator.Screen>): List<EmployeesCoordinator.Screen> =
        if (stack.last() != configuration) stack + configuration else stack
}
