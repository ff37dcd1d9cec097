/*
 * Exposes the train filter feature through a public interface whose Component wrapper hides the
 * internal component type. createFilterFeatureApi captures account rights, resources and analytics
 * once. Each makeComponent call adds a screen context, starting filter and callbacks, and Render
 * draws the wrapped component with FilterUI.
 */
package com.solvatec.feature.train_filter

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.presentation.entities.train.TrainFilter
import com.solvatec.feature.train_filter.internal.FilterUI
import stg.presentation.resource.ResourceManager

public interface TrainFilterFeatureApi {
    /**
     * The internal constructor and field stop other modules from building or unwrapping it, so
     * only makeComponent creates one.
     */
    public class Component internal constructor(
        internal val value: com.solvatec.feature.train_filter.internal.Component,
    )

    /**
     * onApply receives a TrainFilter.Selected and onClose takes nothing, and both reach the
     * internal component unchanged.
     */
    public fun makeComponent(
        componentContext: ComponentContext,
        filter: TrainFilter,
        onApply: (TrainFilter.Selected) -> Unit,
        onClose: () -> Unit,
    ): Component

    @Composable
    public fun Render(component: Component)
}

/**
 * Every component made by the returned object shares these three dependencies.
 */
public fun createFilterFeatureApi(
    accountRights: AccountResponse.Rights,
    resourceManager: ResourceManager,
    analyticsService: AnalyticsService,
): TrainFilterFeatureApi =
    object : TrainFilterFeatureApi {

        override fun makeComponent(
            componentContext: ComponentContext,
            filter: TrainFilter,
            onApply: (TrainFilter.Selected) -> Unit,
            onClose: () -> Unit,
        ): TrainFilterFeatureApi.Component =
            TrainFilterFeatureApi.Component(
                value = com.solvatec.feature.train_filter.internal.Component(
                    componentContext = componentContext,
                    resourceManager = resourceManager,
                    accountRights = accountRights,
                    filter = filter,
                    analyticsService = analyticsService,
                    onApply = onApply,
                    onClose = onClose,
                ),
            )

        @Composable
        override fun Render(component: TrainFilterFeatureApi.Component) {
            // Reads the internal field, which works because this object sits in the same module.
            FilterUI(component = component.value)
        }
    }
