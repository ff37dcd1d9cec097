/*
 * Adapts a favorite feature into a composable lambda, so invoking it renders that feature in the
 * current composition.
 */
package com.solvatec.presentation.coordinators.home.favorite

import androidx.compose.runtime.Composable
import com.solvatec.feature.favorite.FavoriteFeatureApi

private class FavoriteFeatureContent(
    private val feature: FavoriteFeatureApi.FavoriteFeature,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        feature.Render()
    }
}
