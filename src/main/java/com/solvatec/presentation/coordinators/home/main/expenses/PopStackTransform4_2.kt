/*
 * Drops the last screen only when over one exists; empty stacks return unchanged.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal val PopStackTransform4_2: (stack: List<ExpenseCreateCoordinator.Screen>) -> List<ExpenseCreateCoordinator.Screen> =
{ stack -> if (stack.size > 1) stack.dropLast(1)
else stack
}
