/*
 * Appends the given screen to the stack unless the current top is equal to it, so repeated pushes
 * are ignored; last() throws on an empty stack.
 */
package com.solvatec.presentation.coordinators.home.hotel

internal class PushConfiguration14(
    private val configuration: HotelInfoCoordinator.Screen,
) : Function1<List<HotelInfoCoordinator.Screen>, List<HotelInfoCoordinator.Screen>> {
    override fun invoke(stack: List<HotelInfoCoordinator.Screen>): List<HotelInfoCoordinator.Screen> {
        val lastConfiguration = stack.last()
        return if (lastConfiguration == configuration) stack else stack + configuration
    }
}
