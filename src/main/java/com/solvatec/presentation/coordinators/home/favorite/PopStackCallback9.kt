package com.solvatec.presentation.coordinators.home.favorite

class PopStackCallback9 : (List<FavoriteCoordinator.Screen>, List<FavoriteCoordinator.Screen>) -> Unit {
    /**
     * Gets the stack after the change first, then the stack before it.
     */
    override fun invoke(newChildStacks: List<FavoriteCoordinator.Screen>, oldChildStacks: List<FavoriteCoordinator.Screen>) {
        newChildStacks.size
        oldChildStacks.size
    }
}
