/*
 * Accepts the new and the old screen stacks and does nothing with them, because its body is empty.
 */
package com.solvatec.presentation.coordinators.pincode

class ReplaceAllCallback4 : (List<PinCodeCoordinator.Screen>, List<PinCodeCoordinator.Screen>) -> Unit {

  override fun invoke(newStack: List<PinCodeCoordinator.Screen>, oldStack: List<PinCodeCoordinator.Screen>): Unit {
  }
}
