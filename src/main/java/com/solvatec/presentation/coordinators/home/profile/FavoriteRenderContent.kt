/*
 * Composable wrapper that draws the favorites screen by calling Render on the coordinator it is
 * given.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator

@Composable
internal fun FavoriteRenderContent(
    coordinator: FavoriteCoordinator
) {
    coordinator.Render()
}
