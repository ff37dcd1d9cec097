/*
 * Pairs a TrainDetailFeatureApi with one of its components and, when composed, passes that
 * component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_detail.TrainDetailFeatureApi

internal class TrainDetailContent(
    private val api: TrainDetailFeatureApi,
    private val component: TrainDetailFeatureApi.Component,
) {
    @Composable fun Content() {
        api.Render(component)
    }
}
