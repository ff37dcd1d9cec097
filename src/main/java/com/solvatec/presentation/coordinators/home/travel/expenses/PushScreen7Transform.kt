/*
 * Adds the stored screen on top of the screen stack, skipping the push when the current top is
 * equal.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushScreen7Transform(
    private val configuration: ExpensesCoordinator.Screen,
) : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(current: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> {
        var stack = current
        // Because the check is only on the top, repeating the same push is a no-op, e.g. [A] with
        // A stays [A]; last() throws when empty.
        if (stack.last() != configuration) stack = stack + configuration
        return stack
    }
}
