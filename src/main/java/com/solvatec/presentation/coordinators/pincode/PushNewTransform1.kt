/*
 * Pushes one screen onto the stack unless an equal screen is already on top, and expects a
 * non-empty stack.
 */
package com.solvatec.presentation.coordinators.pincode

class PushNewTransform1(
  private val configuration: PinCodeCoordinator.Screen,
) : (List<PinCodeCoordinator.Screen>) -> List<PinCodeCoordinator.Screen> {

  override fun invoke(stack: List<PinCodeCoordinator.Screen>): List<PinCodeCoordinator.Screen> =
      if (stack.last() == configuration) stack else stack + configuration
}
