/*
 * Pushes the stored screen onto a screen stack, returning a new list and leaving the input list
 * unmodified.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushCreateScreen12Transform(
    private val configuration: ExpensesCoordinator.Screen,
) : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(current: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> {
        var stack = current
        // Only the top is compared, via equals: with B stored, [A, B] stays [A, B], but [B, A]
        // becomes [B, A, B]; last() throws on an empty stack.
        if (stack.last() != configuration) stack = stack + configuration
        return stack
    }
}
