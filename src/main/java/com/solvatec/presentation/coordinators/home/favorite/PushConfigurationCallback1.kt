package com.solvatec.presentation.coordinators.home.favorite

class PushConfigurationCallback1 : (List<FavoriteCoordinator.Screen>, List<FavoriteCoordinator.Screen>) -> Unit {
    /**
     * Gets the stack after the change first, then the stack before it.
     */
    override fun invoke(newStack: List<FavoriteCoordinator.Screen>, oldStack: List<FavoriteCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}
