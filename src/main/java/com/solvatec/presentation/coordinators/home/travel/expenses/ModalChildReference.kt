/*
 * Wraps an ExpensesCoordinator as a function value that builds a modal child's UI provider from a
 * Modal config and a Decompose ComponentContext.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

private class ModalChildReference(private val receiver: ExpensesCoordinator) :
    (ExpensesCoordinator.Modal, ComponentContext) -> UiComposeProvider {

    /**
     * Passes both arguments straight through, so all building happens in createModalChild.
     */
    override fun invoke(config: ExpensesCoordinator.Modal,
                        context: ComponentContext): UiComposeProvider =
        receiver.createModalChild(config, context)
}
