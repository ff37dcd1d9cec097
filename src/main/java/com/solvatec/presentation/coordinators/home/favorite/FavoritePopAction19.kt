/*
 * Back action: each call pops the top Favorite screen through FavoritePopFilter19, so a stack of
 * three becomes two while a lone root stays, then completes into a new FavoritePopListener19.
 */
package com.solvatec.presentation.coordinators.home.favorite

import com.arkivanov.decompose.router.stack.StackNavigation

private class FavoritePopAction19(
    private val navigation: StackNavigation<FavoriteCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(
            transformer = FavoritePopFilter19,
            onComplete = FavoritePopListener19(),
        )
    }
}
