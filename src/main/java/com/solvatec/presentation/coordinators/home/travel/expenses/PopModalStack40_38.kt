/*
 * Removes the last modal from a modal list unless only one remains.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal object PopModalStack40_38 : (List<ExpensesCoordinator.Modal>) -> List<ExpensesCoordinator.Modal> {
    override fun invoke(stack: List<ExpensesCoordinator.Modal>): List<ExpensesCoordinator.Modal> {
        // So [A, B] gives [A], while [A] and [] come back unchanged.
        return if (stack.size > 1) stack.dropLast(1) else stack
    }
}
