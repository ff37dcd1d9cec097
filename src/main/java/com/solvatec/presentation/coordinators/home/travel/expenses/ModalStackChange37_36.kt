package com.solvatec.presentation.coordinators.home.travel.expenses

/**
 * Takes the new stack first, then the old one, and has no side effects.
 */
internal object ModalStackChange37_36 : (List<ExpensesCoordinator.Modal>, List<ExpensesCoordinator.Modal>) -> Unit {
    // Default completion callback of a pop: only reads the stack sizes
    override fun invoke(
        newStack: List<ExpensesCoordinator.Modal>,
        oldStack: List<ExpensesCoordinator.Modal>,
    ) { newStack.size; oldStack.size }
}
