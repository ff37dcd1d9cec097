/*
 * Pushes one fixed screen onto a stack unless it is already on top, so repeated pushes add
 * nothing.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

internal class SecondaryPushFunction(
    private val configuration: Screen,
) : (List<Screen>) -> List<Screen> {

    override fun invoke(stack: List<Screen>): List<Screen> {
        // The stack must be non-empty, because last() throws otherwise.
        return if (stack.last() == configuration) stack else stack + configuration
    }

}
