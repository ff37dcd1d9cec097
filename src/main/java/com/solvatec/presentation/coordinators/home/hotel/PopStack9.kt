/*
 * Returns a new list without the top screen only when more than one screen remains, so [A,B]
 * becomes [A] and [A] stays [A].
 */
package com.solvatec.presentation.coordinators.home.hotel

internal object PopStack9 : (List<HotelCoordinator.Screen>) -> List<HotelCoordinator.Screen> {
    override fun invoke(stack: List<HotelCoordinator.Screen>): List<HotelCoordinator.Screen> {
        return if (stack.count() > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
    }
}
