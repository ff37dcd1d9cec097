/*
 * Builds each primary child by forwarding the Screen configuration and ComponentContext to the
 * coordinator's createPrimaryChild; the factory keeps no state beyond that coordinator reference.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class PrimaryStackChildFactory(
  private val receiver: ExpenseApprovalCoordinator,
) : (ExpenseApprovalCoordinator.Screen, ComponentContext) -> UiComposeProvider {
  override fun invoke(configuration: ExpenseApprovalCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider = receiver.createPrimaryChild(configuration, componentContext)
}
