/*
 * Drops the top screen but keeps the last one: [A, B] gives [A], and [A] stays [A].
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal object PopLastScreen : Function1<List<Screen>, List<Screen>> by { stack: List<Screen> ->
    if (stack.size > 1) stack.dropLast(1) else stack
}
