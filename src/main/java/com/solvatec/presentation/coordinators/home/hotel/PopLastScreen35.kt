/*
 * Removes the top screen from a navigation stack. A stack of one or no screens is returned
 * unchanged.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

private object PopLastScreen35 : (List<Screen>) -> List<Screen> {
    /**
     * For example, [A, B] becomes [A], while [A] stays [A].
     */
    override fun invoke(stack: List<Screen>): List<Screen> =
        stack
            .takeIf { it.size > 1 }
            ?.dropLast(1)
            ?: stack
}
