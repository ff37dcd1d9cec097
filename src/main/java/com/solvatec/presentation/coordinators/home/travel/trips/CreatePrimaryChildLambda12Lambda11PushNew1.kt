/*
 * Returns the screen stack with the configured screen appended, except when the top entry already
 * equals it, so the same screen is never stacked twice in a row.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator.Screen

class CreatePrimaryChildLambda12Lambda11PushNew1(
    private val configuration: Screen,
) : Function1<List<Screen>, List<Screen>> {
    /**
     * The stack must hold at least one screen, because last() throws on an empty list; for
     * example, [A] with B gives [A, B].
     */
    override fun invoke(stack: List<Screen>): List<Screen> =
            stack.let { screens ->
                when {
                    // Avoid duplicate pushes
                    screens.last() != configuration -> screens + configuration
                    else -> screens
                }
            }
}
