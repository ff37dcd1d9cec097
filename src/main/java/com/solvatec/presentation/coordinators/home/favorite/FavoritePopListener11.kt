/*
 * Completion callback for FavoritePopAction11's navigate call; Decompose passes the stack after
 * the pop first and the stack before it second.
 */
package com.solvatec.presentation.coordinators.home.favorite

internal class FavoritePopListener11 : (
    List<FavoriteCoordinator.Screen>,
    List<FavoriteCoordinator.Screen>,
) -> Unit {
    override fun invoke(
        newStack: List<FavoriteCoordinator.Screen>,
        oldStack: List<FavoriteCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
    }
}
