/*
 * Returns a new screen stack with the stored screen on top, unless the top already equals it.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushScreen8Transform(
    private val configuration: ExpensesCoordinator.Screen,
) : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(current: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> {
        var stack = current
        // Example: stored B turns [A] into [A, B], and a second call on [A, B] adds nothing; an
        // empty input list makes last() throw.
        if (stack.last() != configuration) stack = stack + configuration
        return stack
    }
}
