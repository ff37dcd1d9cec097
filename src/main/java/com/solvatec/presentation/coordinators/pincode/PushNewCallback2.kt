/*
 * A callback that receives the new and the old screen stacks, reads their sizes and returns
 * nothing.
 */
package com.solvatec.presentation.coordinators.pincode

class PushNewCallback2 : (List<PinCodeCoordinator.Screen>, List<PinCodeCoordinator.Screen>) -> Unit {

  override fun invoke(newStack: List<PinCodeCoordinator.Screen>, oldStack: List<PinCodeCoordinator.Screen>): Unit {
    newStack.size
    oldStack.size
  }
}
