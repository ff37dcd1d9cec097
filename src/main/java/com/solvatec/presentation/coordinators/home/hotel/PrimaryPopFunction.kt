/*
 * Removes the top screen from a stack while always keeping at least one entry.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

internal object PrimaryPopFunction : (List<Screen>) -> List<Screen> {

    override fun invoke(stack: List<Screen>): List<Screen> {
        // [A, B] gives [A]; [A] and an empty stack come back unchanged.
        return if (stack.size > 1) stack.dropLast(1)
        else stack
    }

}
