/*
 * Pushes the stored Modal onto a stack unless an equal Modal already sits on top.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild13Lambda8PushNewStackTransform(
  private val configuration: ExpenseApprovalCoordinator.Modal,
) : (List<ExpenseApprovalCoordinator.Modal>) -> List<ExpenseApprovalCoordinator.Modal> {
  /**
   * Needs a non-empty stack, since last() throws otherwise; e.g. [A, B] plus B stays [A, B], plus
   * C gives [A, B, C].
   */
  override fun invoke(stack: List<ExpenseApprovalCoordinator.Modal>): List<ExpenseApprovalCoordinator.Modal> = if (stack.last() != configuration) stack + configuration else stack
}
