/*
 * Pairs a TrainFilterFeatureApi with one of its components and, when composed, passes that
 * component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_filter.TrainFilterFeatureApi

internal class TrainFilterContent(
    private val api: TrainFilterFeatureApi,
    private val component: TrainFilterFeatureApi.Component,
) {
    @Composable fun Content() {
        api.Render(component)
    }
}
