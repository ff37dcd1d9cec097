/*
 * Adapts the coordinator's createChild to the two-argument factory shape, so each screen
 * configuration and its ComponentContext become a UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.pincode

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

private class PinCodeStackFactory(
  private val receiver: PinCodeCoordinator,
) : (PinCodeCoordinator.Screen, ComponentContext) -> UiComposeProvider {

  override fun invoke(config: PinCodeCoordinator.Screen, context: ComponentContext): UiComposeProvider =
      receiver.createChild(config, context)
}
