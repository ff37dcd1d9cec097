/*
 * Removes the top primary screen only when more than one is present, so [A, B] gives [A], while
 * one entry or none is returned unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object PrimaryPopSecondTransform : (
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
