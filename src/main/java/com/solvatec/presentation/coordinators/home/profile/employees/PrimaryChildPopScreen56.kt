/*
 * Pops the top screen off a screen stack, but returns a single-entry or empty stack unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private object PrimaryChildPopScreen56 : Function1<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>> {
  override fun invoke(stack: List<EmployeesCoordinator.Screen>):
      List<EmployeesCoordinator.Screen> = if (stack.size > 1) {
    // For example, [A, B] gives [A].
    stack.dropLast(1)
  } else {
    stack
  }
}
