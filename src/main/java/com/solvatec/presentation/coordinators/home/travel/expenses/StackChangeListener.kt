/*
 * Takes the new stack and then the old stack of screens, reads their sizes, returns nothing and
 * leaves both lists unchanged.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

private object StackChangeListener :
    (List<ExpensesCoordinator.Screen>, List<ExpensesCoordinator.Screen>) -> Unit {

    override fun invoke(newStack: List<ExpensesCoordinator.Screen>,
                        oldStack: List<ExpensesCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }

}
