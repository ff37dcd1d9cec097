/*
 * Turns debug panel state into feature-toggle screen state, mapping local and server toggles
 * separately into rows with a title, optional subtitle and localized on/off text.
 */
package com.solvatec.feature.debug_panel.features.store

import com.solvatec.feature.debug_panel.R
import com.solvatec.feature.debug_panel.main.store.DebugPanelState
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager

fun featureTogglesStateTransform(
    resourceManager: ResourceManager,
): StateTransform<DebugPanelState, FeatureTogglesViewState> {
    return StateTransform { state ->
        FeatureTogglesViewState(
            local = state.localFeatureToggles.map { it.toViewState(resourceManager) },
            server = state.serverFeatureToggles.map { it.toViewState(resourceManager) },
        )
    }
}

private fun DebugPanelState.FeatureToggle.toViewState(
    resourceManager: ResourceManager,
): FeatureTogglesViewState.FeatureToggle {
    // If a description is present, it becomes the title and the name moves to the subtitle;
    // otherwise the name, or an empty string, is the title with no subtitle.
    return FeatureTogglesViewState.FeatureToggle(
        title = description ?: name.orEmpty(),
        description = name.takeIf { description != null },
        value = resourceManager.string(if (enabled) R.string.debug_panel_on else R.string.debug_panel_off),
    )
}
