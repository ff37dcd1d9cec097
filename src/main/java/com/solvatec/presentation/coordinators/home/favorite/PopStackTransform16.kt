package com.solvatec.presentation.coordinators.home.favorite

object PopStackTransform16 : (List<FavoriteCoordinator.Screen>) -> List<FavoriteCoordinator.Screen> {
    override fun invoke(oldChildStacks: List<FavoriteCoordinator.Screen>): List<FavoriteCoordinator.Screen> {
        // Never removes the root: [A,B] becomes [A]; [A] or empty stays unchanged.
        return if (oldChildStacks.size > 1) {
            oldChildStacks.dropLast(1)
        } else {
            oldChildStacks
        }
    }
}
