/*
 * Implements the feature's public contract by closing over shared services. Each makeComponent
 * call passes those services, together with its own arguments, into a new internal component.
 * Render then draws any component made this way.
 */
@file:JvmName("TrainPlaceFeatureApiKt")

package com.solvatec.feature.train_place

import android.content.Context

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.feature.train_place.internal.TrainPlaceUI

import stg.presentation.resource.ResourceManager

/**
 * The same service and context instances are captured once and passed to every component this
 * object makes.
 */
fun createTrainPlaceFeatureApi(
    networkService: NetworkService,
    resourceManager: ResourceManager,
    context: Context,
): TrainPlaceFeatureApi = object : TrainPlaceFeatureApi {
    // Each call constructs a new internal component from the given lifecycle context, feature
    // context and callbacks. It then wraps that component in the public handle.
    override fun makeComponent(
        componentContext: ComponentContext,
        featureContext: PlaceFeatureContext,
        onToCartResult: (Boolean) -> Unit,
        onClose: () -> Unit,
    ): TrainPlaceFeatureApi.Component = TrainPlaceFeatureApi.Component(
        value = com.solvatec.feature.train_place.internal.Component(
            componentContext = componentContext,
            networkService = networkService,
            resourceManager = resourceManager,
            context = context,
            featureContext = featureContext,
            onToCartResult = onToCartResult,
            onClose = onClose,
        )
    )

    @Composable
    override fun Render(component: TrainPlaceFeatureApi.Component) {
        // The theme is applied here, so callers do not need to wrap Render in SolvatecTheme
        // themselves.
        SolvatecTheme {
            // Unwraps the public handle to reach the internal component that the UI reads.
            TrainPlaceUI(component.value)
        }
    }
}
