/*
 * Pops the top screen when the stack has at least two entries and otherwise returns it unchanged,
 * so the first screen always stays.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator.Screen

object CreatePrimaryChildLambda19Lambda18Pop1 : Function1<List<Screen>, List<Screen>> {
    /**
     * For example, [A, B] gives [A]; both [A] and an empty list come back as they are.
     */
    override fun invoke(stack: List<Screen>): List<Screen> =
            stack.let { if (it.size > 1) it.dropLast(1) else it }
}
