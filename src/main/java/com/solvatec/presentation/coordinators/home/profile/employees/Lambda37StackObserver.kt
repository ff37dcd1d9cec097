/*
 * Stack observer called with the new screen stack first and the old one second.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private class Lambda37StackObserver : (List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>) -> Unit {
    
    override fun invoke(newStack: List<EmployeesCoordinator.Screen>, oldStack: List<EmployeesCoordinator.Screen>) {
        // It only reads both sizes and stores nothing.
        newStack.size
        oldStack.size
    }
}
