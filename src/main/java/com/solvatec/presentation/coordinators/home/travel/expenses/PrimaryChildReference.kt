/*
 * Wraps an ExpensesCoordinator as a function value that turns a Screen config and a Decompose
 * ComponentContext into a primary child's UI provider.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

private class PrimaryChildReference(private val receiver: ExpensesCoordinator) :
    (ExpensesCoordinator.Screen, ComponentContext) -> UiComposeProvider {

    /**
     * Passes both arguments straight through, so all building happens in createPrimaryChild.
     */
    override fun invoke(config: ExpensesCoordinator.Screen,
                        context: ComponentContext): UiComposeProvider =
        receiver.createPrimaryChild(config, context)
}
