/*
 * Provides the factory for TrainDetailFeatureApi as an anonymous object that captures the four
 * shared services once. It injects them into every internal Component it builds, alongside the
 * per-call train parameters and callbacks. Render unwraps the public Component and draws its
 * internal value. The JvmName annotation fixes the Java-visible class name for this file's
 * top-level function.
 */
@file:JvmName("TrainDetailFeatureApiKt")

package com.solvatec.feature.train_detail

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import com.solvatec.feature.train_detail.internal.TrainDetailUI
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager

fun createTrainDetailFeatureApi(
    networkService: NetworkService,
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
): TrainDetailFeatureApi = object : TrainDetailFeatureApi {

    // Each call builds a new internal Component and nothing is cached, so two calls with the same
    // trainId give independent instances.
    override fun makeComponent(
        componentContext: ComponentContext,
        input: Flow<TrainDetailFeatureApi.InputEvent>,
        searchId: String,
        trainId: String,
        trainNumber: String,
        trainName: String,
        typeIndex: Int?,
        travelPolicy: String,
        onPlace: (PlaceFeatureContext) -> Unit,
        onUpdateBadge: () -> Unit,
        onClose: () -> Unit,
        ): TrainDetailFeatureApi.Component =
        TrainDetailFeatureApi.Component(
            value = com.solvatec.feature.train_detail.internal.Component(
                componentContext = componentContext,
                networkService = networkService,
                resourceManager = resourceManager,
                inAppNotificationService = inAppNotificationService,
                input = input,
                searchId = searchId,
                trainId = trainId,
                trainNumber = trainNumber,
                trainName = trainName,
                typeIndex = typeIndex,
                analyticsService = analyticsService,
                travelPolicy = travelPolicy,
                onPlace = onPlace,
                onUpdateBadge = onUpdateBadge,
                onClose = onClose,
            )
        )

    @Composable
    override fun Render(component: TrainDetailFeatureApi.Component) {
        // The UI is wrapped in SolvatecTheme here, so callers of Render need not supply the theme
        // themselves.
        SolvatecTheme {
            // Because component.value is internal, only code in this module can reach the
            // implementation that the UI draws.
            TrainDetailUI(component = component.value)
        }
    }
}
