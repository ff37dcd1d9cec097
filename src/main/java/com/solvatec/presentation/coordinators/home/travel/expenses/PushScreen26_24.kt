/*
 * Appends the given screen to the stack unless it is already on top.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

private class PushScreen26_24(private val configuration: ExpensesCoordinator.Screen) : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    /**
     * The stack must be non-empty, since last() throws on empty; pushing C onto [A, B] gives [A,
     * B, C].
     */
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        if (stack.last() != configuration) stack + configuration else stack
}
