/*
 * Wraps a StackNavigation as a no-argument function whose call pops the top pin-code screen.
 */
package com.solvatec.presentation.coordinators.pincode

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop

private class PinCodeNavigatorPop(
  private val receiver: StackNavigation<PinCodeCoordinator.Screen>,
) : () -> Unit {

  override fun invoke() {
    receiver.pop()
  }
}
