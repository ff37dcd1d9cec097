/*
 * Removes the top Screen while keeping the root: size 3 gives size 2, size 1 or 0 returns the same
 * list.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object CreatePrimaryChild4Lambda3PopStackTransform : (List<ExpenseApprovalCoordinator.Screen>) -> List<ExpenseApprovalCoordinator.Screen> {
  override fun invoke(stack: List<ExpenseApprovalCoordinator.Screen>): List<ExpenseApprovalCoordinator.Screen> = if (stack.size > 1) stack.dropLast(1) else stack
}
