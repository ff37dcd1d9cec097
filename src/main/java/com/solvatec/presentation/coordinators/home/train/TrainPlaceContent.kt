/*
 * Pairs a TrainPlaceFeatureApi with one of its components and, when composed, passes that
 * component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_place.TrainPlaceFeatureApi

internal class TrainPlaceContent(
    private val api: TrainPlaceFeatureApi,
    private val component: TrainPlaceFeatureApi.Component,
) {
    @Composable fun Content() {
        api.Render(component)
    }
}
