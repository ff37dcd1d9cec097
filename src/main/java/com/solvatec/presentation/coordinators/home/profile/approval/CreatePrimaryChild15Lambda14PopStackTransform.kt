/*
 * Drops the top Screen only when two or more remain: [A, B, C] becomes [A, B], [A] stays [A].
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object CreatePrimaryChild15Lambda14PopStackTransform : (List<ExpenseApprovalCoordinator.Screen>) -> List<ExpenseApprovalCoordinator.Screen> {
  override fun invoke(stack: List<ExpenseApprovalCoordinator.Screen>): List<ExpenseApprovalCoordinator.Screen> = if (stack.size > 1) stack.dropLast(1) else stack
}
