/*
 * Drops the top primary screen but never empties the stack: [A, B, C] becomes [A, B], and a
 * single-entry or empty stack is returned as is.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object PrimaryPopFirstTransform : (
    List<ExpenseApprovalCoordinator.Screen>,
) -> List<ExpenseApprovalCoordinator.Screen> {
    override fun invoke(
        stack: List<ExpenseApprovalCoordinator.Screen>,
    ): List<ExpenseApprovalCoordinator.Screen> {
        return if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
    }
}
