/*
 * No-op for Screen stacks: the new and old lists are accepted, never read, and Unit is returned.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild13Lambda9PopObserver : (List<ExpenseApprovalCoordinator.Screen>, List<ExpenseApprovalCoordinator.Screen>) -> Unit {
  override fun invoke(
    newStack: List<ExpenseApprovalCoordinator.Screen>,
    oldStack: List<ExpenseApprovalCoordinator.Screen>
  ) = Unit
}
