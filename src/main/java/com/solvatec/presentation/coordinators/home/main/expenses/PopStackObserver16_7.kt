/*
 * Takes the new and old screen stacks, ignores both, and does nothing.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal val PopStackObserver16_7: (newStack: List<ExpenseCreateCoordinator.Screen>, oldStack: List<ExpenseCreateCoordinator.Screen>) -> Unit = { _, _ -> }
