package com.solvatec.presentation.coordinators.home.favorite

// Drops the top screen but never the last remaining one.
internal object FavoritePopFilter19 : (List<FavoriteCoordinator.Screen>) -> List<FavoriteCoordinator.Screen> {
    /**
     * Example: a stack of three screens becomes two, while one screen stays unchanged.
     */
    override fun invoke(stack: List<FavoriteCoordinator.Screen>): List<FavoriteCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
