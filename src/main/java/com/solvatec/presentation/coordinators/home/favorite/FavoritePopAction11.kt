/*
 * Back action: each call pops the top Favorite screen through FavoritePopFilter11, so a stack of
 * three becomes two while a lone root stays, then completes into a new FavoritePopListener11.
 */
package com.solvatec.presentation.coordinators.home.favorite

import com.arkivanov.decompose.router.stack.StackNavigation

private class FavoritePopAction11(
    private val navigation: StackNavigation<FavoriteCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(
            transformer = FavoritePopFilter11,
            onComplete = FavoritePopListener11(),
        )
    }
}
