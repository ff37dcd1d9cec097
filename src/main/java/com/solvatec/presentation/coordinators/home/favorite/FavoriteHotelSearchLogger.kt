/*
 * Logs a FavoritesSearchOpened event tagged "hotel" through FavoriteCoordinator's analytics
 * service; logSearchOpened suspends, so call it from a coroutine.
 */
package com.solvatec.presentation.coordinators.home.favorite

private class FavoriteHotelSearchLogger(
    private val coordinator: FavoriteCoordinator,
) {
    suspend fun logSearchOpened() {
        coordinator.analyticsService.log(FavoriteCoordinator.FavoriteAnalytic.FavoritesSearchOpened("hotel"))
    }
}
