/*
 * Pops the top screen off a stack of screens but never empties the stack.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

private object DropLastScreen : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {

    /**
     * For example, [A, B, C] yields [A, B], while a one-screen [A] comes back unchanged.
     */
    override fun invoke(currentStack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        if (currentStack.size > 1) currentStack.dropLast(1) else currentStack
}
