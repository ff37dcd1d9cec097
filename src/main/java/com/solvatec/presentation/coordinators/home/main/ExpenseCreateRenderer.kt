/*
 * Wraps an ExpenseCreateCoordinator as a composable lambda, so that a composition can render it by
 * calling this object like a function.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.main.expenses.ExpenseCreateCoordinator

internal class ExpenseCreateRenderer(
    private val coordinator: ExpenseCreateCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
