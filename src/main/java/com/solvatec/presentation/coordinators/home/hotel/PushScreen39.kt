/*
 * Pushes a fixed screen onto a navigation stack unless that screen is already on top.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

private class PushScreen39(
    private val configuration: Screen,
) : (List<Screen>) -> List<Screen> {
    override fun invoke(stack: List<Screen>): List<Screen> =
        if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
}
