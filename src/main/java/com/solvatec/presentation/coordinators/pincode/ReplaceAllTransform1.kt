/*
 * Ignores the incoming stack and returns the stored screens as a list in array order, so an empty
 * array gives an empty stack.
 */
package com.solvatec.presentation.coordinators.pincode

class ReplaceAllTransform1(
  private val configurations: Array<out PinCodeCoordinator.Screen>,
) : (List<PinCodeCoordinator.Screen>) -> List<PinCodeCoordinator.Screen> {

  override fun invoke(stack: List<PinCodeCoordinator.Screen>): List<PinCodeCoordinator.Screen> = configurations.toList()
}
