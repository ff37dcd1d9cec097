/*
 * Drops the top Screen only while more than one remains; for example, [A, B] becomes [A], but [A]
 * or an empty list comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.favorite

object PopStackTransform7 : (List<FavoriteCoordinator.Screen>) -> List<FavoriteCoordinator.Screen> {
    override fun invoke(stack: List<FavoriteCoordinator.Screen>): List<FavoriteCoordinator.Screen> {
        return if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
    }
}
