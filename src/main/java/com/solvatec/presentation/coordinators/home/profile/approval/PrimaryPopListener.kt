/*
 * Completion callback that PrimaryPopAction hands to navigate; it receives the primary stack after
 * the pop first and the stack before it second.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class PrimaryPopListener : (
    List<ExpenseApprovalCoordinator.Screen>,
    List<ExpenseApprovalCoordinator.Screen>,
) -> Unit {
    override fun invoke(
        newStack: List<ExpenseApprovalCoordinator.Screen>,
        oldStack: List<ExpenseApprovalCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
    }
}
