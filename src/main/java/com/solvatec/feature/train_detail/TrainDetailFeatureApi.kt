/*
 * Public contract of the train detail feature: callers build an opaque Component from search and
 * train identifiers plus callbacks, then pass it to Render, and cart results reach the feature
 * through the input flow.
 */
package com.solvatec.feature.train_detail

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.presentation.entities.train.PlaceFeatureContext
import kotlinx.coroutines.flow.Flow

interface TrainDetailFeatureApi {

    fun makeComponent(
        componentContext: ComponentContext,
        input: Flow<InputEvent>,
        searchId: String,
        trainId: String,
        trainNumber: String,
        trainName: String,
        typeIndex: Int?,
        travelPolicy: String,

        onPlace: (PlaceFeatureContext) -> Unit,
        onUpdateBadge: () -> Unit,
        onClose: () -> Unit,
    ): Component

    @Composable
    fun Render(component: Component)

    sealed class InputEvent {
        data class ToCartResult(val value: Boolean) : InputEvent()
    }

    /**
     * The internal constructor means only code in this module can create a Component, which in
     * practice happens through makeComponent.
     */
    class Component internal constructor(
        internal val value: com.solvatec.feature.train_detail.internal.Component
    )
}
