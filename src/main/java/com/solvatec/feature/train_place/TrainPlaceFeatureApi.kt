/*
 * Declares the train place feature's public contract: makeComponent builds an opaque Component
 * wired to the caller's callbacks, and Render draws that Component.
 */
package com.solvatec.feature.train_place

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext

interface TrainPlaceFeatureApi {
    fun makeComponent(
        componentContext: ComponentContext,
        featureContext: PlaceFeatureContext,
        onToCartResult: (Boolean) -> Unit,
        onClose: () -> Unit,
    ): Component

    @Composable
    fun Render(component: Component)

    /**
     * The internal constructor and value keep outside modules from building or unwrapping the
     * handle.
     */
    class Component internal constructor(internal val value: com.solvatec.feature.train_place.internal.Component)
}
