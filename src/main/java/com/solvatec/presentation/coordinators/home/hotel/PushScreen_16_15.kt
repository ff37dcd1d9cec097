/*
 * Adds the configured screen to the end unless the top already equals it, so repeated pushes don't
 * stack duplicates. last() requires at least one screen.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

class PushScreen_16_15(
    private val configuration: Screen
) : Function1<List<Screen>, List<Screen>> {
    override fun invoke(stack: List<Screen>): List<Screen> =
        stack.takeIf { it.last() != configuration }?.plus(configuration) ?: stack
}
