/*
 * Pops the top Screen but never the last one: [A, B] becomes [A], while [A] or an empty stack
 * comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal object CreatePrimaryChild13Lambda9PopStackTransform : (List<ExpenseApprovalCoordinator.Screen>) -> List<ExpenseApprovalCoordinator.Screen> {
  override fun invoke(stack: List<ExpenseApprovalCoordinator.Screen>): List<ExpenseApprovalCoordinator.Screen> = if (stack.size > 1) stack.dropLast(1) else stack
}
