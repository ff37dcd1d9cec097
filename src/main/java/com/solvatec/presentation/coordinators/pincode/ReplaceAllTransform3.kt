/*
 * Replaces whatever stack it receives with the stored screens, listed in array order, so an empty
 * array yields an empty stack.
 */
package com.solvatec.presentation.coordinators.pincode

class ReplaceAllTransform3(
  private val configurations: Array<out PinCodeCoordinator.Screen>,
) : (List<PinCodeCoordinator.Screen>) -> List<PinCodeCoordinator.Screen> {

  override fun invoke(stack: List<PinCodeCoordinator.Screen>): List<PinCodeCoordinator.Screen> = configurations.toList()
}
