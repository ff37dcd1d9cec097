/*
 * Takes the new and old Screen stacks and returns Unit without reading either, so it causes no
 * side effect.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

internal class CreatePrimaryChild13Lambda7PushNewObserver : (List<ExpenseApprovalCoordinator.Screen>, List<ExpenseApprovalCoordinator.Screen>) -> Unit {
  override fun invoke(
    newStack: List<ExpenseApprovalCoordinator.Screen>,
    oldStack: List<ExpenseApprovalCoordinator.Screen>
  ) = Unit
}
