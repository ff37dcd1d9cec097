/*
 * Adds the held screen to the stack unless that screen is already on top, so [A] with B becomes
 * [A,B].
 */
package com.solvatec.presentation.coordinators.home.hotel

internal class PushNewStack11(private val configuration: HotelCoordinator.Screen) : (List<HotelCoordinator.Screen>) -> List<HotelCoordinator.Screen> {
    override fun invoke(stack: List<HotelCoordinator.Screen>): List<HotelCoordinator.Screen> {
        // Needs a non-empty stack, because last() throws on an empty list.
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
