package com.solvatec.presentation.coordinators.home.travel.expenses

/**
 * Arguments arrive new stack first, then old; neither is read here.
 */
private object ScreenStackChangeListener26_17 : (List<ExpensesCoordinator.Screen>, List<ExpensesCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<ExpensesCoordinator.Screen>, oldStack: List<ExpensesCoordinator.Screen>) {
        // Nothing to do once the stack has changed.
    }
}
