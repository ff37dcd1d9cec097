/*
 * Builds each modal child by passing its Modal configuration and ComponentContext to the
 * coordinator's createModalChild and returning the UiComposeProvider it yields.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class ModalStackChildFactory(
  private val receiver: ExpenseApprovalCoordinator,
) : (ExpenseApprovalCoordinator.Modal, ComponentContext) -> UiComposeProvider {
  override fun invoke(configuration: ExpenseApprovalCoordinator.Modal, componentContext: ComponentContext): UiComposeProvider = receiver.createModalChild(configuration, componentContext)
}
