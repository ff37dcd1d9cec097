/*
 * Turns the coordinator's modal child creation into a function value that takes a Modal
 * configuration and a ComponentContext and returns a UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.home.main.expenses

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

/**
 * Child factory of the modal stack; delegates to [ExpenseCreateCoordinator.createModalChild].
 */
private class ModalStackFunction(private val coordinator: ExpenseCreateCoordinator) :
    (ExpenseCreateCoordinator.Modal, ComponentContext) -> UiComposeProvider {
    /**
     * Passes both arguments through unchanged, so the coordinator alone decides which child is
     * built.
     */
    override fun invoke(configuration: ExpenseCreateCoordinator.Modal, componentContext: ComponentContext): UiComposeProvider {
        return coordinator.createModalChild(configuration, componentContext)
    }
}
