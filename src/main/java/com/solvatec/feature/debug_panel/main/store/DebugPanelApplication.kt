/*
 * Serializable record of an application version string and integer code version.
 */
package com.solvatec.feature.debug_panel.main.store

import kotlinx.serialization.Serializable

@Serializable
data class DebugPanelApplication(
    val applicationVersion: String,
    val codeVersion: Int,
)
