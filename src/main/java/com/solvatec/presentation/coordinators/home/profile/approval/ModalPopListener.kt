/*
 * Completion callback that ModalPopAction passes to navigate; Decompose calls it with the
 * resulting modal stack first and the previous stack second.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class ModalPopListener : (
    List<ExpenseApprovalCoordinator.Modal>,
    List<ExpenseApprovalCoordinator.Modal>,
) -> Unit {
    override fun invoke(
        newStack: List<ExpenseApprovalCoordinator.Modal>,
        oldStack: List<ExpenseApprovalCoordinator.Modal>,
    ) {
        newStack.size
        oldStack.size
    }
}
