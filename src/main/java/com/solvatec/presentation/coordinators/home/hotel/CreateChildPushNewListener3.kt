/*
 * Post-push callback taking the new and old screen stacks; its body is empty.
 */
package com.solvatec.presentation.coordinators.home.hotel

class CreateChildPushNewListener3 : (List<HotelInfoCoordinator.Screen>, List<HotelInfoCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<HotelInfoCoordinator.Screen>, oldStack: List<HotelInfoCoordinator.Screen>) {} // ignore
}
