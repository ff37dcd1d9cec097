/*
 * Appends the given screen unless it equals the current top: [A, B] with C gives [A, B, C], while
 * with B it stays [A, B].
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class PrimaryPushScreen(
    private val configuration: ExpenseApprovalCoordinator.Screen,
) : (
    List<ExpenseApprovalCoordinator.Screen>,
) -> List<ExpenseApprovalCoordinator.Screen> {
    override fun invoke(
        stack: List<ExpenseApprovalCoordinator.Screen>,
    ): List<ExpenseApprovalCoordinator.Screen> {
        // last() throws on an empty list, so the stack must hold at least one screen.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
