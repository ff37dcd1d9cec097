/*
 * Accepts the new and old Screen stacks, reads neither, and returns Unit without any side effect.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild4Lambda3PopObserver : (List<ExpenseApprovalCoordinator.Screen>, List<ExpenseApprovalCoordinator.Screen>) -> Unit {
  override fun invoke(
    newStack: List<ExpenseApprovalCoordinator.Screen>,
    oldStack: List<ExpenseApprovalCoordinator.Screen>
  ) = Unit
}
