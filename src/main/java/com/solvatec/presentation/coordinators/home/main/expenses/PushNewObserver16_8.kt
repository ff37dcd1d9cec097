/*
 * Accepts both screen stacks and returns without reading or changing them.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

internal val PushNewObserver16_8: (newStack: List<ExpenseCreateCoordinator.Screen>, oldStack: List<ExpenseCreateCoordinator.Screen>) -> Unit = { _, _ -> }
