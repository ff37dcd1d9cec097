/*
 * Appends the stored screen unless it already equals the top entry: [A] with B becomes [A, B], and
 * a repeated B stays [A, B].
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class PrimaryPushScreenAlt(
    private val configuration: ExpenseApprovalCoordinator.Screen,
) : (
    List<ExpenseApprovalCoordinator.Screen>,
) -> List<ExpenseApprovalCoordinator.Screen> {
    override fun invoke(
        stack: List<ExpenseApprovalCoordinator.Screen>,
    ): List<ExpenseApprovalCoordinator.Screen> {
        // last() throws on an empty list, so this push needs a stack with at least one screen.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
