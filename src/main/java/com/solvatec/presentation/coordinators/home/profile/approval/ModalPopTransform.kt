/*
 * Drops the top modal while keeping at least one: [A, B] becomes [A], and [A] or an empty stack is
 * returned unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object ModalPopTransform : (
    List<ExpenseApprovalCoordinator.Modal>,
) -> List<ExpenseApprovalCoordinator.Modal> {
    override fun invoke(
        stack: List<ExpenseApprovalCoordinator.Modal>,
    ): List<ExpenseApprovalCoordinator.Modal> {
        return if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
    }
}
