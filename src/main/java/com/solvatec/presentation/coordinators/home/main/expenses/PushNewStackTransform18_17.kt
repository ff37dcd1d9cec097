/*
 * Pushes the configuration only when the current last screen differs from it; an empty stack makes
 * last() throw NoSuchElementException.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal fun PushNewStackTransform18_17(
    configuration: ExpenseCreateCoordinator.Screen,
): (stack: List<ExpenseCreateCoordinator.Screen>) -> List<ExpenseCreateCoordinator.Screen> =
{ stack -> if (stack.last() != configuration) stack + configuration else stack }
