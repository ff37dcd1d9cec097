/*
 * Transform used by PrimaryPopAction: it drops the last screen only if at least two are present,
 * so [A, B] yields [A] and [A] stays [A].
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object PrimaryPopTransform : (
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
