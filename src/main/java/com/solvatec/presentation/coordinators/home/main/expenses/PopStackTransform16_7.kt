/*
 * Removes the top screen unless one or none remains, so [A,B] gives [A].
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal val PopStackTransform16_7: (stack: List<ExpenseCreateCoordinator.Screen>) -> List<ExpenseCreateCoordinator.Screen> =
{ stack -> if (stack.size > 1) stack.dropLast(1)
else stack
}
