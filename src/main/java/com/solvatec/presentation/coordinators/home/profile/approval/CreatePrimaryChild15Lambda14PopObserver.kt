/*
 * Ignores both Screen stacks it receives and returns Unit, so calling it has no effect.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild15Lambda14PopObserver : (List<ExpenseApprovalCoordinator.Screen>, List<ExpenseApprovalCoordinator.Screen>) -> Unit {
  override fun invoke(
    newStack: List<ExpenseApprovalCoordinator.Screen>,
    oldStack: List<ExpenseApprovalCoordinator.Screen>
  ) = Unit
}
