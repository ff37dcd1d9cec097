/*
 * Has the shape of a Decompose stack navigation completion callback for primary screens: the
 * resulting stack comes first, the previous stack second.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class PrimaryPopFirstListener : (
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
