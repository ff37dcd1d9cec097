/*
 * Pushes the stored modal onto the modal stack, producing a new list rather than changing the one
 * passed in.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushModal9Transform(
    private val configuration: ExpensesCoordinator.Modal,
) : (List<ExpensesCoordinator.Modal>) -> List<ExpensesCoordinator.Modal> {
    override fun invoke(current: List<ExpensesCoordinator.Modal>): List<ExpensesCoordinator.Modal> {
        var stack = current
        // Appends only when the top differs by equals; an equal modal lower down doesn't prevent
        // the push, and an empty stack makes last() throw.
        if (stack.last() != configuration) stack = stack + configuration
        return stack
    }
}
