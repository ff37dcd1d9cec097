/*
 * Appends the given modal to the stack unless it is already on top.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

private class PushModal26_20_19(private val configuration: ExpensesCoordinator.Modal) : (List<ExpensesCoordinator.Modal>) -> List<ExpensesCoordinator.Modal> {
    /**
     * The stack must be non-empty, since last() throws on empty; pushing A onto [A] keeps [A].
     */
    override fun invoke(stack: List<ExpensesCoordinator.Modal>): List<ExpensesCoordinator.Modal> =
        if (stack.last() != configuration) stack + configuration else stack
}
