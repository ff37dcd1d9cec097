/*
 * Pops the top screen unless one or none remain: [A, B, C] becomes [A, B], while [A] or an empty
 * stack comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal object PopScreen11Transform : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
