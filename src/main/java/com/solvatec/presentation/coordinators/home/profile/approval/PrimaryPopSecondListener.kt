/*
 * Shaped as a completion callback for primary screen navigation, taking the stack after a change
 * and then the stack before it.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class PrimaryPopSecondListener : (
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
