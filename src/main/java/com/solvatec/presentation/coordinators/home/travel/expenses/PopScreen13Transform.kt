/*
 * Pops one screen, keeping the root: [A, B] gives [A], while [A] gives [A] because the size check
 * fails.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal object PopScreen13Transform : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
