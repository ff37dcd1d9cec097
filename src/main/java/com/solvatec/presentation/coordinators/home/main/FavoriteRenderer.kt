/*
 * Adapts a FavoriteCoordinator into a composable lambda; invoking it inside a composition calls
 * the coordinator's Render method to draw it.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.favorite.FavoriteCoordinator

internal class FavoriteRenderer(
    private val coordinator: FavoriteCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
