/*
 * Modal-stack observer that reads the new and old sizes, discards them and changes nothing.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

internal class PushModal9Observer : (List<ExpensesCoordinator.Modal>, List<ExpensesCoordinator.Modal>) -> Unit {
    override fun invoke(newStack: List<ExpensesCoordinator.Modal>, oldStack: List<ExpensesCoordinator.Modal>) {
        newStack.size; oldStack.size
    }
}
