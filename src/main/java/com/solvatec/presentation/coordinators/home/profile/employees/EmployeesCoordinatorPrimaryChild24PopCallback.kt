package com.solvatec.presentation.coordinators.home.profile.employees

import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator.Screen

class EmployeesCoordinatorPrimaryChild24PopCallback : (List<Screen>, List<Screen>) -> Unit {
    /**
     * Receives the stack after and before navigating; equal sizes mean nothing was popped.
     */
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        // sizes are read, but the pop result is not used
        newStack.size
        oldStack.size
    }
}
