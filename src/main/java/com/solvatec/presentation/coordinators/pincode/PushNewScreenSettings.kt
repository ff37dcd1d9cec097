/*
 * Settings push: C onto [A, B] gives [A, B, C], and C onto [A, C] stays unchanged; last() throws
 * on an empty stack.
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal class PushNewScreenSettings(
    private val configuration: Screen,
) : Function1<List<Screen>, List<Screen>> by { stack ->
    if (stack.last() != configuration) {
        stack + configuration
    } else {
        stack
    }
}
