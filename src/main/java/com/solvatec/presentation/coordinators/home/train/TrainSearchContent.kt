/*
 * Pairs a TrainSearchFeatureApi with one of its components and, when composed, passes that
 * component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_search.TrainSearchFeatureApi

internal class TrainSearchContent(
    private val api: TrainSearchFeatureApi,
    private val component: TrainSearchFeatureApi.Component,
) {
    @Composable fun Content() {
        api.Render(component)
    }
}
