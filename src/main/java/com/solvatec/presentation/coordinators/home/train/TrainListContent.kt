/*
 * Pairs a TrainListFeatureApi with one of its components and, when composed, passes that component
 * to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.train

import androidx.compose.runtime.Composable
import com.solvatec.feature.train_list.TrainListFeatureApi

internal class TrainListContent(
    private val api: TrainListFeatureApi,
    private val component: TrainListFeatureApi.Component,
) {
    @Composable fun Content() {
        api.Render(component)
    }
}
