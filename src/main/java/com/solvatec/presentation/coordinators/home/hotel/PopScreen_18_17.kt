/*
 * Drops the top screen only when two or more remain, so [A, B] becomes [A]; a one-screen or empty
 * stack is returned as the same list.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

object PopScreen_18_17 : Function1<List<Screen>, List<Screen>> {
    override fun invoke(stack: List<Screen>): List<Screen> = 
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
