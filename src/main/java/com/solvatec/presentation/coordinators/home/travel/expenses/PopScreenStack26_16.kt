/*
 * Pops the top screen off a screen stack, never going below one screen.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

private object PopScreenStack26_16 : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    /**
     * [A, B] gives [A], while [A] or an empty stack comes back unchanged.
     */
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
