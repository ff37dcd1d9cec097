/*
 * Pops the top screen but never drops the last one: [A, B] becomes [A], while [A] stays [A].
 */
package com.solvatec.presentation.coordinators.home.hotel

object CreateChildPopTransform : (List<HotelInfoCoordinator.Screen>) -> List<HotelInfoCoordinator.Screen> {
    override fun invoke(stack: List<HotelInfoCoordinator.Screen>): List<HotelInfoCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
