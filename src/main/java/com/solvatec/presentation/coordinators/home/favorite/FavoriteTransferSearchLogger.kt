/*
 * Logs a FavoritesSearchOpened event tagged "transfer" through FavoriteCoordinator's analytics
 * service; logSearchOpened suspends, so call it from a coroutine.
 */
package com.solvatec.presentation.coordinators.home.favorite

private class FavoriteTransferSearchLogger(
    private val coordinator: FavoriteCoordinator,
) {
    suspend fun logSearchOpened() {
        coordinator.analyticsService.log(FavoriteCoordinator.FavoriteAnalytic.FavoritesSearchOpened("transfer"))
    }
}
