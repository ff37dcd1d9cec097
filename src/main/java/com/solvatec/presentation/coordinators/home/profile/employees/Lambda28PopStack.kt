/*
 * Pops the top screen but keeps the stack's final screen in place.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private object Lambda28PopStack : (List<EmployeesCoordinator.Screen>) -> List<EmployeesCoordinator.Screen> {
    
    override fun invoke(stack: List<EmployeesCoordinator.Screen>): List<EmployeesCoordinator.Screen> {
        // [A, B] gives [A]; [A] and [] come back unchanged.
        return if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
    }
}
