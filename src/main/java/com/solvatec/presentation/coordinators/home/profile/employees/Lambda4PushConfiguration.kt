/*
 * Appends a screen to the stack unless that screen is already on top.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private class Lambda4PushConfiguration(private val configuration: EmployeesCoordinator.Screen) : (List<EmployeesCoordinator.Screen>) -> List<EmployeesCoordinator.Screen> {
    
    override fun invoke(stack: List<EmployeesCoordinator.Screen>): List<EmployeesCoordinator.Screen> {
        // With B, [A, B] stays [A, B]; with C it becomes [A, B, C]; last() throws on an empty
        // stack.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
