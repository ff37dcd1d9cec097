/*
 * Swaps the top screen for configuration: [A, B] with C gives [A, C], and an empty stack gives
 * [C].
 */
package com.solvatec.presentation.coordinators.pincode

import com.solvatec.presentation.coordinators.pincode.PinCodeCoordinator.Screen

internal class ReplaceCurrentScreen(
    private val configuration: Screen,
) : Function1<List<Screen>, List<Screen>> by {
    it.dropLast(1) + configuration
}
