/*
 * Appends the held screen to a stack unless the top entry already equals it, so the same screen is
 * never stacked twice in a row.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

private class PrimaryChildPushScreen55(
  private val configuration: EmployeesCoordinator.Screen,
) : Function1<List<EmployeesCoordinator.Screen>, List<EmployeesCoordinator.Screen>> {
  override fun invoke(stack: List<EmployeesCoordinator.Screen>):
      List<EmployeesCoordinator.Screen> = if (stack.last() != configuration) {
    stack + configuration
  } else {
    stack
  }
}
