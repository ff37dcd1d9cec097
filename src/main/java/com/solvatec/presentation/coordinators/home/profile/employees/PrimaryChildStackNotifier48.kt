/*
 * Receives a new and an old screen stack, reads each one's size and returns Unit, keeping neither
 * size.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private class PrimaryChildStackNotifier48 : Function2<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>, Unit> {
  override fun invoke(
    newStack: List<EmployeesCoordinator.Screen>,
    oldStack: List<EmployeesCoordinator.Screen>,
  ) {
    newStack.size
    oldStack.size
  }
}
