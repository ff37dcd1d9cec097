/*
 * Turns the coordinator's primary child creation into a function value that takes a Screen
 * configuration and a ComponentContext and returns a UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

/**
 * Child factory of the primary stack; delegates to [ExpenseCreateCoordinator.createPrimaryChild].
 */
private class PrimaryStackFunction(private val coordinator: ExpenseCreateCoordinator) :
    (ExpenseCreateCoordinator.Screen, ComponentContext) -> UiComposeProvider {
    /**
     * Passes both arguments through unchanged, so the coordinator alone decides which child is
     * built.
     */
    override fun invoke(configuration: ExpenseCreateCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider {
        return coordinator.createPrimaryChild(configuration, componentContext)
    }
}
