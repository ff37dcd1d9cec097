/*
 * Turns a screen stack into the same stack without its last entry, while leaving the root screen
 * in place.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator.Screen

object EmployeesCoordinatorPrimaryChild28PopStack : (List<Screen>) -> List<Screen>{
    override fun invoke(stack: List<Screen>) = when {
        // For sizes 0 and 1 the same list is returned unchanged; a stack [A, B] becomes [A].
        stack.size <= 1 -> stack
        else -> stack.dropLast(1)
    }
}
