/*
 * Holds display-ready feature toggle rows for the screen, split into local and server lists.
 */
package com.solvatec.feature.debug_panel.features.store

data class FeatureTogglesViewState(
    val local: List<FeatureToggle>,
    val server: List<FeatureToggle>,
) {
    data class FeatureToggle(
        val title: String,
        val description: String?,
        val value: String,
    )
}
