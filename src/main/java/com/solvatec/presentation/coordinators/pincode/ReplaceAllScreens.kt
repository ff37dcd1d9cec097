/*
 * Discards whatever stack it receives and returns the given screens in order: [A, B] with C, D
 * gives [C, D].
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal class ReplaceAllScreens(
    private val configurations: Array<out PinCodeCoordinator.Screen>,
) : Function1<List<Screen>, List<Screen>> by {
    configurations.toList()
}
