/*
 * Returns the screen stack with the stored screen appended, unless that screen already equals the
 * top entry.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushScreen6Transform(
    private val configuration: ExpensesCoordinator.Screen,
) : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(current: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> {
        var stack = current
        // Example: with C stored, [A, B] becomes [A, B, C], while [A, C] is returned unchanged; an
        // empty stack throws from last().
        if (stack.last() != configuration) stack = stack + configuration
        return stack
    }
}
