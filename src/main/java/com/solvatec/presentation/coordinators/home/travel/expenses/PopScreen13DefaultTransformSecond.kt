/*
 * Removes the top screen if at least two are stacked; with size one or zero, takeIf yields null
 * and the input returns.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal object PopScreen13DefaultTransformSecond : (List<ExpensesCoordinator.Screen>) -> List<ExpensesCoordinator.Screen> {
    override fun invoke(stack: List<ExpensesCoordinator.Screen>): List<ExpensesCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
