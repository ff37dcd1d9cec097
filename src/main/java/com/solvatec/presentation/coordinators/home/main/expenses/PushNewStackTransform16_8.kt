/*
 * Appends the configuration unless it already tops the stack: pushing B turns [A] into [A,B],
 * while [A,B] stays unchanged.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal fun PushNewStackTransform16_8(
    configuration: ExpenseCreateCoordinator.Screen,
): (stack: List<ExpenseCreateCoordinator.Screen>) -> List<ExpenseCreateCoordinator.Screen> =
{ stack -> if (stack.last() != configuration) stack + configuration else stack }
