/*
 * Drops the last screen only when more than one is stacked, e.g. [A, B] becomes [A]; a
 * single-entry stack stays as is.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal object PopScreen13DefaultTransform : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
