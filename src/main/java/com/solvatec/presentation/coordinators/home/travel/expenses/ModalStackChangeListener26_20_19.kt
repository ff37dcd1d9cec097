package com.solvatec.presentation.coordinators.home.travel.expenses

/**
 * Arguments arrive new stack first, then old; neither is read here.
 */
private object ModalStackChangeListener26_20_19 : (List<ExpensesCoordinator.Modal>, List<ExpensesCoordinator.Modal>) -> Unit {
    override fun invoke(newStack: List<ExpensesCoordinator.Modal>, oldStack: List<ExpensesCoordinator.Modal>) {
        // Nothing to do once the stack has changed.
    }
}
