/*
 * Observer for a screen-stack change; it reads the new and old sizes, discards them and leaves
 * everything unchanged.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PopScreen13DefaultObserver : (List<ExpensesCoordinator.Screen>, List<ExpensesCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<ExpensesCoordinator.Screen>, oldStack: List<ExpensesCoordinator.Screen>) {
        newStack.size; oldStack.size
    }
}
