/*
 * Same no-op for Modal stacks: both the new and old lists are accepted and left unread.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild13Lambda8PushNewObserver : (List<ExpenseApprovalCoordinator.Modal>, List<ExpenseApprovalCoordinator.Modal>) -> Unit {
  override fun invoke(
    newStack: List<ExpenseApprovalCoordinator.Modal>,
    oldStack: List<ExpenseApprovalCoordinator.Modal>
  ) = Unit
}
