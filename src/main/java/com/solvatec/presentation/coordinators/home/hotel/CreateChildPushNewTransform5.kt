/*
 * Pushes the captured screen unless it equals the current top: [A] with B yields [A, B], [A, B]
 * yields itself.
 */
package com.solvatec.presentation.coordinators.home.hotel

class CreateChildPushNewTransform5(
    private val configuration: HotelInfoCoordinator.Screen
) : (List<HotelInfoCoordinator.Screen>) -> List<HotelInfoCoordinator.Screen> {
    override fun invoke(stack: List<HotelInfoCoordinator.Screen>): List<HotelInfoCoordinator.Screen> =
        if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
}
