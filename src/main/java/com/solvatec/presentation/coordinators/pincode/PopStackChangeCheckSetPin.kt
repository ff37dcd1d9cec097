/*
 * Set-pin variant: takes new and old stacks, reads their sizes and returns Unit, changing neither
 * list.
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal class PopStackChangeCheckSetPin : Function2<List<Screen>, List<Screen>, Unit> by { newStack, oldStack ->
    val newSize = newStack.size
    val oldSize = oldStack.size
}
